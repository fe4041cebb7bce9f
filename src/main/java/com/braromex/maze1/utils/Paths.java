/*
 * Keeps a linked chain of Path copies joined through each Path's next link and counts them;
 * getShortestPath returns the first path added without comparing lengths.
 */
package com.braromex.maze1.utils;

// this is collection of paths

public class Paths {
	private Path first = null;
	private int pathQuantity = 0;
	
	public void addPath(Path pathForAdd) {
		Path tmp;
		if (this.first != null) {
			tmp = this.first;
			while (tmp.getNext() != null) {
				tmp = tmp.getNext();
			}
			tmp.setNext(pathForAdd.copy());
		} else {
			this.first = pathForAdd.copy();
		}
		this.pathQuantity += 1;
	}
	
	public int getPathQuantity() {
		return pathQuantity;
	}
	
	public Path getShortestPath() {
		return first;
	}
}
