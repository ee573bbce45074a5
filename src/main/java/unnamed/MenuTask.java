package unnamed;

import Default.CricketMidlet;

/**
 * Runs the "more games" request off the game thread. The menu has already gone back to screen 0
 * without its slide-in and music while moreGamesPending is set; the task clears it when the request
 * has been handed to the platform.
 */
class MenuTask implements Runnable {
    private final MenuScreen owner;

    MenuTask(MenuScreen owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            CricketMidlet.getInstance().platformRequest(CricketMidlet.moreGameUrl);
        } catch (Exception e) {
            System.out.println("more games request failed: " + e);
        }
        // Also reached after a caught exception, so a failed request does not leave the flag set.
        owner.moreGamesPending = false;
    }
}
