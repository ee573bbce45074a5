package unnamed;

import java.util.ArrayList;

/**
 * A set of animations ("anims") drawn from one sprite sheet. Each anim plays on its own: current
 * frame, time in that frame and position. The data item is text, one frame a line:
 * "anim x y width height moveX moveY ms" (sheet rectangle, the move applied to the anim's position
 * when the frame ends, and the frame's time); lines starting with '#' are comments.
 */
public class Animation {
    private Frame[][] anims;
    private Bitmap sheet;
    private int sheetIndex;
    private int[] current;
    private long[] elapsed;
    private boolean[] finished;
    private Point2[] positions;
    private boolean visible;
    private boolean active;
    private boolean loop = true;

    public Animation(GameView view) {
    }

    public void setFrames(int dataId, int imageId) {
        // trim below also removes a trailing '\r', so data with "\r\n" line ends parses too.
        String[] lines = new String(ResourceLoader.getBytes(dataId)).split("\n");
        ArrayList<ArrayList<Frame>> list = new ArrayList<ArrayList<Frame>>();
        for (int i = 0; i < lines.length; ++i) {
            String line = lines[i].trim();
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            // Each line needs all 8 fields; a shorter one throws.
            String[] v = line.split("\\s+");
            int anim = Integer.parseInt(v[0]);
            // Anim numbers may come in any order; a number with no lines gets zero frames and must
            // not be started or drawn.
            while (list.size() <= anim) {
                list.add(new ArrayList<Frame>());
            }
            Frame frame = new Frame();
            frame.x = Integer.parseInt(v[1]);
            frame.y = Integer.parseInt(v[2]);
            frame.frameWidth = Integer.parseInt(v[3]);
            frame.frameHeight = Integer.parseInt(v[4]);
            frame.moveX = Integer.parseInt(v[5]);
            frame.moveY = Integer.parseInt(v[6]);
            frame.duration = Integer.parseInt(v[7]);
            list.get(anim).add(frame);
        }
        int count = list.size();
        this.anims = new Frame[count][];
        this.current = new int[count];
        this.elapsed = new long[count];
        this.finished = new boolean[count];
        this.positions = new Point2[count];
        for (int i = 0; i < count; ++i) {
            this.anims[i] = list.get(i).toArray(new Frame[0]);
            this.positions[i] = new Point2();
        }
        this.sheet = new Bitmap();
        this.sheet.load(imageId, null);
    }

    /** Starts anim at frame and x, y; a frame past the last shows the last one, finished. */
    public void start(int anim, int frame, int x, int y) {
        int last = this.anims[anim].length - 1;
        // With 4 frames, frame 9 shows frame 3 and reads as finished at once.
        this.current[anim] = Math.min(frame, last);
        this.finished[anim] = frame > last;
        this.elapsed[anim] = 0;
        this.positions[anim].x = x;
        this.positions[anim].y = y;
        // visible and active are shared by every anim of the set, so starting one makes all of
        // them drawable and running.
        this.visible = true;
        this.active = true;
    }

    public void setPosition(int anim, int x, int y) {
        this.positions[anim].x = x;
        this.positions[anim].y = y;
    }

    /**
     * Advances anim by dtMs while running. A looping anim wraps to frame 0 and reads as finished
     * until the next update; one that does not loop stays on its last frame and stops running.
     */
    public void update(long dtMs, int anim) {
        if (this.anims == null || !this.active) {
            return;
        }
        Frame[] frames = this.anims[anim];
        // Cleared on every update, so the wrap flag set below lasts until the next call.
        this.finished[anim] = false;
        this.elapsed[anim] += dtMs;
        // A long dt passes several frames and applies each one's move, with the rest carried: 100
        // ms frames and dt 250 advance two frames and keep 50 ms. A looping anim needs at least
        // one frame with a time above 0, or this loop never ends.
        while (this.elapsed[anim] >= frames[this.current[anim]].duration) {
            Frame frame = frames[this.current[anim]];
            this.elapsed[anim] -= frame.duration;
            this.positions[anim].x += frame.moveX;
            this.positions[anim].y += frame.moveY;
            if (this.current[anim] < frames.length - 1) {
                ++this.current[anim];
            } else if (this.loop) {
                this.current[anim] = 0;
                this.finished[anim] = true;
            } else {
                this.finished[anim] = true;
                // Stops the whole set, since active is shared.
                this.active = false;
                break;
            }
        }
    }

    public boolean isFinished(int anim) {
        // An unloaded set counts as finished, so code waiting on it does not wait forever.
        return this.anims == null || this.finished[anim];
    }

    /** Draws anim's current frame at its position, when loaded and visible. */
    public void render(int anim) {
        if (this.anims == null || !this.visible) {
            return;
        }
        Frame frame = this.anims[anim][this.current[anim]];
        // One sheet frame is used for every anim of the set.
        this.sheet.setFrame(this.sheetIndex);
        GameView.screenCanvas.drawBitmapRegion(this.sheet, this.positions[anim].x, this.positions[anim].y,
                frame.x, frame.y, frame.frameWidth, frame.frameHeight, 0, 1);
    }

    /** The frame's rectangle in the sheet. */
    public Rect2 getFrameRect(int anim, int frame) {
        Frame f = this.anims[anim][frame];
        Rect2 rect = new Rect2();
        rect.set(f.x, f.y, f.frameWidth, f.frameHeight);
        return rect;
    }

    public Rect2 getFrameBounds(int anim) {
        return getFrameRect(anim, 0);
    }

    public Frame frameAt(int anim, int frame) {
        return this.anims[anim][frame];
    }

    /** The current frame of anim, or null before setFrames. */
    public Frame frameOf(int anim) {
        return this.anims == null ? null : this.anims[anim][this.current[anim]];
    }

    public int getFrameCount(int anim) {
        return this.anims[anim].length;
    }

    public int currentFrameIndex(int anim) {
        return this.current[anim];
    }

    /**
     * The frame is not range-checked here.
     */
    public void setFrame(int anim, int frame) {
        this.current[anim] = frame;
        this.elapsed[anim] = 0;
        this.finished[anim] = false;
    }

    public Point2 positionOf(int anim) {
        return this.positions[anim];
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isLoaded() {
        return this.anims != null;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Picks the sheet's frame (Bitmap.setFrame) used by later renders. */
    public void selectSheet(int sheet) {
        this.sheetIndex = sheet;
    }

    public void release() {
        if (this.sheet != null) {
            this.sheet.destroy();
        }
        this.sheet = null;
        // After release, update, render and isFinished treat the set as unloaded; calls that index
        // anims directly need setFrames again.
        this.anims = null;
    }
}
