/*
 * Looks up a plate's sample information through TSPANAPlateInterface using two fixed string
 * arguments and prints the pillar plate ID of the result.
 */
package test;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.com.dto.ANAPillarPlateInfo;
import main.java.com.instrumentInterface.TSPANAPlateInterface;
import main.java.exceptions.TSPTestException;

public class getANAPlateInfo {
    public static void main(String[] args) {
        try {
            ANAPillarPlateInfo anaPlateInfo = TSPANAPlateInterface.getANAPlateSampleInfo("ANAC80020220000409_20160503200559", "ANAC80020220000409");
            System.out.println(anaPlateInfo.getPillarPlateID());
        } catch (SQLException ex) {
            // Both checked failures are only logged at SEVERE and then main returns normally.
            Logger.getLogger(getANAPlateInfo.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TSPTestException ex) {
            Logger.getLogger(getANAPlateInfo.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
