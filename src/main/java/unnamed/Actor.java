package unnamed;

import java.util.Vector;

/** A drawn object of the match view. Actors on Game.stage are painted in order; one may follow another. */
public class Actor {
    Actor leader;
    public Point2 position = new Point2();

    /** This actor follows leader: Game moves it to the leader's position before painting. */
    public void attach(Actor leader) {
        this.leader = leader;
    }

    public void enter(Vector stage) {
        // Entering twice keeps a single entry, so the actor is painted once and keeps the place of
        // its first entry.
        if (!stage.contains(this)) {
            stage.addElement(this);
        }
    }

    public void leave(Vector stage) {
        // Does nothing when the actor is not on the stage.
        stage.removeElement(this);
    }

    /** Draws the actor at its position less the scroll of the view. */
    void paint(Point2 scroll) {
    }
}
