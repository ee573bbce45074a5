package unnamed;

/** Holds the path of the ball now being bowled. */
public class Trajectory {
    Shot shot;

    public void setShot(Shot shot) {
        // Keeps the caller's Shot object itself, so later changes to it show here.
        this.shot = shot;
    }
}
