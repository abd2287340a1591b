/*
 * Wraps a Vector of ClassBubble with one-based indices, so every accessor subtracts one before it
 * touches the vector.
 */
import java.util.Vector;

class BubbleCollection {

	Vector<ClassBubble> array;
	
	BubbleCollection() {
		array = new Vector<ClassBubble>();
	}
	
	public ClassBubble get(int idx) {
		return array.elementAt(idx-1);
	}
	public void set(int idx, ClassBubble obj) {
		// Grows the vector with null slots so that an index past the end can be written, for
		// example index 5 on a size of 3.
		if(idx > array.size())
			array.setSize(idx);
		array.setElementAt(obj, idx-1);
	}
	public void insert(int idx, ClassBubble obj) {
		array.insertElementAt(obj, idx-1);
	}
	public void add(ClassBubble obj) {
		array.addElement(obj);
	}
	public void remove(int idx) {
		array.removeElementAt(idx-1);
	}
	public void removeall() {
		array.removeAllElements();
	}
	public int count() {
		return array.size();
	}
	
}
