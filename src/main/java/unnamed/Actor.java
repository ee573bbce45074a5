package unnamed;

import java.util.Vector;

/** A drawn object of the match view. Actors on Game.stage are painted in order; one may follow another. */
public class Actor {
    Actor leader;
    public Point2 position = new Point2();

    /** This actor follows leader: it is drawn at the leader's position. */
    public void attach(Actor leader) {
        this.leader = leader;
    }

    public void enter(Vector stage) {
        if (!stage.contains(this)) {
            stage.addElement(this);
        }
    }

    public void leave(Vector stage) {
        stage.removeElement(this);
    }

    /** Draws the actor at its position less the scroll of the view. */
    void paint(Point2 scroll) {
    }

    /** The position to draw at: the leader's when attached. */
    Point2 where() {
        return leader != null ? leader.where() : position;
    }
}
