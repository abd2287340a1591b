/*
 * Keeps Double values in a Vector with 1-based indices, so index i is element i-1.
 */
import java.util.Vector;

class DoubleCollection {
	Vector array = new Vector();
	public Double get(int i){
		return (Double)array.elementAt(i-1);
	}
	public void set(int i,Double c){
		if(i>array.size()){
			// Growing pads the Vector with nulls, which lets set write past the current end.
			array.setSize(i);
		}
		array.setElementAt(c,i-1);
	}
	public void insert(int i,Double c){
		array.insertElementAt(c,i-1);
	}
	public void add(Double c){
		array.addElement(c);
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
