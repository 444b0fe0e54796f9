/*
 * Holds the in-memory list of positions behind a lazily created shared instance. Lookups,
 * replacement and removal all rely on Position.equals through the list methods.
 */
package nl.eldaza.androidlib.datamanagers;

import android.content.Context;

import java.util.ArrayList;

import nl.eldaza.androidlib.models.position.Position;

public class PositionManager {
	
	private static PositionManager mInstance;
	
	private ArrayList<Position> positions;
	
	public PositionManager() {
		positions = new ArrayList<>();
	}
	
	public static PositionManager getInstance() {
		if (mInstance == null) {
			mInstance = new PositionManager();
		}
		return mInstance;
	}

	public ArrayList<Position> getPositions() {
		return positions;
	}

	public void setPositions(ArrayList<Position> positions) {
		// Stores the caller's list itself, so later add and remove calls change that same list.
		this.positions = positions;
	}
	
	public void addPosition(Context context, Position position) {
		this.positions.add(position);
	}
	public void updatePosition(Context context, Position position) {
		// An equal position is replaced by the given one. A position not in the list makes indexOf
		// return -1, and set then throws IndexOutOfBoundsException.
		int index = this.positions.indexOf(position);
		this.positions.set(index, position);
	}
	
	public void removePosition(Position position) {
		this.positions.remove(position);
	}
	
	public boolean contains(Position position) {
		return this.positions.contains(position);
	}
	
}
