package main.java.com.dto;

/**
 * The sample info of an ANA plate as the instrument's database holds it.
 */
public class ANAPillarPlateInfo {
	/**
	 * Value of the pillar_plate_id column. It is null when that column holds SQL NULL.
	 */
	private final String pillarPlateID;
	
	public ANAPillarPlateInfo(String pillarPlateID){
		this.pillarPlateID = pillarPlateID;
	}
	
	public String getPillarPlateID() {
		return pillarPlateID;
	}
}
