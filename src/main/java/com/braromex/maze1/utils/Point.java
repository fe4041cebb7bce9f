package com.braromex.maze1.utils;

/**
 * this represents Point aka cell
 * 
 * X,Y are coordinates; next links the following cell of a path.
 */

public class Point {
	/**
	 * X and Y are public and mutable, and nodes are shared between paths that link rather than
	 * copy.
	 */
	public int X, Y;
	private Point next;
	
	public Point(int X, int Y) {
		this.X = X;
		this.Y = Y;
		this.next = null;
	}
	
	public Point getNext() {
		return next;
	}
	
	public void setNext(Point next) {
		this.next = next;
	}
	
	
	/**
	 * Keeps the coordinates only. The copy's next is null, so it never carries the rest of a path.
	 */
	public Point copy() {
		return new Point(X, Y);
	}
	
	@Override
	public String toString() {
		return "(" + X + "," + Y + ")";
	}
	
}
