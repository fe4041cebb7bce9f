/*
 * Stores a path as a singly linked chain of Point nodes starting at first, with a length counter
 * kept by the add and remove methods rather than recomputed. addStep links a copy of each point
 * and records in sameStepsQuantity the most times a newly added point matched an earlier node.
 * toArray and copy give independent Point objects, whereas addSteps(Path) links the other path's
 * own nodes. The next field chains whole paths together for Paths.
 */
package com.braromex.maze1.utils;

// this is collection of points
// this includes matching methods
// constructor new object with first value

public class Path {
    private Point first;
    private Path next;
    private int length;
    /**
     * This value is not reduced when later additions have fewer matches; only removeLastStep and
     * getSameStepsQuantity(Point) reset it.
     */
    private int sameStepsQuantity;// highest number of earlier visits of a newly added point

    public Path(Point point) {
        this.first = point;
        this.length = 0;
        sameStepsQuantity = 0;
    }

    public Path() {
        this(null);
    }

    public Point getFirst() {
        return first;
    }

    public void setFirst(Point point) {
        this.first = point;
    }

    /**
     * Rebuilds the chain through addStep, so sameStepsQuantity is recomputed; the next path link
     * is not carried over.
     */
    public Path copy() {
        Path result = new Path();
        Point src = this.getFirst();
        if (src != null) {
            do {
                result.addStep(src.copy());
                src = src.getNext();
            } while (src != null);
        }
        return result;
    }

    public Point getLast() {
        Point result;
        if (first != null) {
            result = first;
            while (result.getNext() != null) {
                result = result.getNext();
            }
        } else {
            result = null;
        }
        return result;
    }

    public Point getPreLast() {
        Point result;
        // Returns null when the path has fewer than two nodes, which removeLastStep uses to clear
        // the head.
        if (first != null && first.getNext() != null) {
            result = first;
            while (result.getNext().getNext() != null) {
                result = result.getNext();
            }
        } else {
            result = null;
        }
        return result;
    }

    public int getSameStepsQuantity() {
        return sameStepsQuantity;
    }

    /**
     * Unlike addStep, this counts every node including the last and overwrites the stored maximum
     * with the count for this point; an empty path yields 0.
     */
    public int getSameStepsQuantity(Point point) {
        int s = 0;
        this.sameStepsQuantity = 0;
        Point tmp;
        if (this.getFirst() != null) {
            tmp = this.getFirst();
            while (tmp != null) {
                if ((tmp.X == point.X) & (tmp.Y == point.Y)) {
                    s++;
                }
                tmp = tmp.getNext();
            }
            this.sameStepsQuantity = s;
        }
        return this.sameStepsQuantity;
    }

    public void addStep(Point point) {
        int s = 0;
        Point tmp;
        if (first != null) {
            tmp = this.first;
            // The loop stops on the tail without comparing it. Example: adding (0,0) to the path
            // (0,0),(1,0) compares only the head, so s = 1, and the copy is linked after (1,0).
            while (tmp.getNext() != null) {
                if ((point.X == tmp.X) && (point.Y == tmp.Y)) {
                    s++;
                }
                tmp = tmp.getNext();
            }
            tmp.setNext(point.copy());
            if (s > sameStepsQuantity) {
                sameStepsQuantity = s;
            }
        } else {
            this.first = point.copy();
        }
        length += 1;
    }

    public void addSteps(Path path) {
        Point tmp;
        if (this.first != null) {
            tmp = this.first;
            while (tmp.getNext() != null) {
                tmp = tmp.getNext();
            }
            // Links the other path's own nodes, so both paths share them afterwards; length trusts
            // that path's counter.
            tmp.setNext(path.getFirst());
        } else {
            this.first = path.getFirst();
        }
        this.length += path.getLength();
    }

    public void addSteps(Point[] path) {
        int start = 0;
        Point tmp;
        if (path != null) {
            if (this.getFirst() != null) {
                tmp = this.getFirst();
                while (tmp.getNext() != null) {
                    tmp = tmp.getNext();
                }
            } else {
                // On an empty path the array's first point becomes the head, so the array must
                // then hold at least one point.
                this.setFirst(new Point(path[start].X, path[start].Y));
                this.length += 1;
                tmp = this.getFirst();
                start = 1;
            }
            for (int i = start; i < path.length; i++) {
                tmp.setNext(new Point(path[i].X, path[i].Y));
                tmp = tmp.getNext();
                length += 1;
            }
        }
    }

    public void removeLastStep() {
        if (this.getPreLast() != null) {
            getPreLast().setNext(null);
        } else {
            this.setFirst(null);
        }
        length--;
        // The count is cleared rather than recomputed, so a repeat count from removed steps does
        // not survive.
        sameStepsQuantity=0;
    }

    public Point[] toArray() {
        Point[] path;
        // Relies on length matching the node count; each element is a fresh, unlinked Point.
        if (length == 0) {
            path = null;
        } else {
            Point tmp = this.getFirst();
            path = new Point[length];
            for (int i = 0; i < path.length; i++) {
                path[i] = new Point(tmp.X, tmp.Y);
                tmp = tmp.getNext();
            }
        }
        return path;
    }

    public int getLength() {
        return length;
    }

    public void setNext(Path next) {
        this.next = next;
    }

    public Path getNext() {
        return next;
    }

    public void show() {
        Point tmp = this.getFirst();
        if (tmp != null) {
            while (tmp != null) {
                System.out.println("X = " + tmp.X + " Y = " + tmp.Y);
                tmp = tmp.getNext();
            }
        } else {
            System.out.println("PATH IS EMPTY");
        }
    }

    public boolean searchInPath(Point point) {
        boolean result = false;
        Point tmp;
        if (this.getFirst() != null) {
            tmp = this.getFirst();
            while (tmp != null) {
                if ((tmp.X == point.X) & (tmp.Y == point.Y)) {
                    result = true;
                    break;
                }
                tmp = tmp.getNext();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        String result = "Path: ";
        Point tmp;
        if (this.getFirst() != null) {
            tmp = this.getFirst();
            while (tmp != null) {
                result += "(" + tmp.X + "," + tmp.Y + ") ";
                tmp = tmp.getNext();
            }
        } else {
            result += "EMPTY";
        }
        return result;
    }

    public boolean isEmpty() {
        return this.first == null;
    }

    public int howOftenIsInPath(Point point) {
        int result = 0;
        Point tmp;
        if (this.getFirst() != null) {
            tmp = this.getFirst();
            // As in addStep, the tail node is not compared: for the path (2,2),(2,2) the result is
            // 1.
            while (tmp.getNext() != null) {
                if ((tmp.X == point.X) & (tmp.Y == point.Y)) {
                    result += 1;
                }
                tmp = tmp.getNext();
            }
        }
        return result;
    }

}
