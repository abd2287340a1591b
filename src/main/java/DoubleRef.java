/**
 * Mutable holder for one double in its public val field.
 */
class DoubleRef{
	public double val;
	DoubleRef(double d){
		val = d;
	}
}
