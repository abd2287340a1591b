/**
 * Holds an integer index and a position as a public pair, set by the constructor.
 */
public class ArrowIndex {
	public int index;
	public int pos;
	
	ArrowIndex(int ind, int ppos) {
		index=ind;
		pos = ppos;
	}
}
