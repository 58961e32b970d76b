package shooter.model;

/**
 * Plain holder of a filter's cutoff value, type label, name and slope. The constructor stores all
 * four as given, and nothing checks the strings against FilterType or FilterName.
 */
public class Filter {

	/**
	 * No unit or range is enforced, so zero or negative values are stored unchanged.
	 */
	private double F_cut;
	private String type;
	private String name;
	private double slope;

	public Filter(double F_cut, String type, String name, double slope) {
		super();
		this.F_cut = F_cut;
		this.type = type;
		this.name = name;

		this.slope = slope;
	}
	public double getF_cut() {
		return F_cut;
	}
	public void setF_cut(double F_cut) {
		this.F_cut = F_cut;
	}


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getSlope() {
		return slope;
	}
	public void setSlope(double slope) {
		this.slope = slope;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

} // end : Filter ----------------------------------------------------------
