/*
 * Wraps a Vector of ClassLine with 1-based indexes; every indexed method subtracts one before
 * calling the Vector.
 */
import java.util.Vector;

class LineCollection {
	Vector<ClassLine> array = new Vector<ClassLine>();
	
	public ClassLine get(int i){
		return array.elementAt(i-1);
	}
	public void set(int i,ClassLine line){
		// Grows first: set(3,x) on an empty collection leaves slots 1 and 2 null.
		if (i>array.size())
			array.setSize(i);
		array.setElementAt(line,i-1);
	}
	public void insert(int i,ClassLine line){
		array.insertElementAt(line,i-1);
	}
	public void add(ClassLine line){
		array.addElement(line);
	}
	public void remove(int i){
		array.removeElementAt(i-1);
	}
	public void removeall(){
		array.removeAllElements();
	}
	public int count(){
		return array.size();
	}
}
