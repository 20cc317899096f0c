/*
 * Gives simple statistics over lists of numbers: sums, extremes, mean, median, quartiles, thirds
 * and sample standard deviation. The median-based methods sort the caller's list in place, so the
 * caller's order changes. quartiles and oneThirdMedian build on median, and quartiles also uses
 * the two filter methods to split the data.
 */
package test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class math_methods {
    /**
     * An empty list gives 0, and a null element would fail when it is unboxed.
     */
    public int sum(List<Integer> a) {
        //calculate sum of ArrayList a
        if (a.size() > 0) {
            int sum = 0;
            for (Integer i :a){
                sum = sum + i;
            }
            return sum;
        }
        else {
            return 0;
        }
    }
    
    public float sum_float(List<Float> a) {
        //calculate sum of ArrayList a
        if (a.size() > 0) {
            float sum = 0;
            for (int i = 0; i <= a.size() - 1; i++){
                sum = sum + a.get(i);
            }
            return sum;
        }
        else {
            return 0;
        }
    }
    
    /**
     * On an empty list the loop never runs, so -Float.MAX_VALUE is returned; min returns
     * Float.MAX_VALUE in the same case.
     */
    public float max (List<Float> a){
        float max_value = -Float.MAX_VALUE;
        for (int i = 0; i <= a.size() - 1; i++){
            if (max_value < a.get(i)){
                max_value = a.get(i);
            }
        }
        return max_value;
    }
    
    public float min (List<Float> a){
        float min_value = Float.MAX_VALUE;
        for (int i = 0; i <= a.size() - 1; i++){
            if (min_value > a.get(i)){
                min_value = a.get(i);
            }
        }
        return min_value;
    }
    
    public float mean (List<Float> a){
        float sum = sum_float(a);
        // An empty list gives 0/0, so the mean is NaN.
        float mean = sum / (a.size() * 1.0f);
        return mean;
    }
    
    public float median (List<Float> a)  {
        // The sort changes the caller's list, and an empty list fails at the get below.
        Collections.sort(a);

        int middle = a.size()/2;
        if (a.size() % 2 == 1) {
            return a.get(middle);
        } else {
            return (a.get(middle-1) + a.get(middle)) / 2.0f;
        }
    }
    
    public float median_top_10_percent (List<Float> a) {
        Collections.sort(a, Collections.reverseOrder()); //flip order.
        
        // The median of the top a.size()/10 values; fewer than 10 values give the largest.
        int middle_10_percent = a.size()/20;
        if (a.size() / 10 % 2 == 1 || middle_10_percent == 0) {
            return a.get(middle_10_percent);
        } 
        else {
            return (a.get(middle_10_percent-1) + a.get(middle_10_percent)) / 2.0f;
        }
    }
    
    /**
     * @param a
     * A list of values
     * @return
     * 0 index is lower quartile
     * 1 index is upper quartile
     */
    public float[] quartiles(List<Float> a) throws Exception {
        float[] quartiles = new float[2];

        // The median is taken before the size check, so an empty list fails inside median instead
        // of raising this message.
        float med = median(a);
        if(a.size() < 3) { // cannot calculate lower and upper medians
            throw new Exception("Not enough members in group to calculate Quartiles");
        }

        // Both halves keep values equal to the median. For example, [1,2,3,4] has median 2.5, so
        // the halves are [1,2] and [3,4] and the quartiles are 1.5 and 3.5.
        List<Float> lowerHalf=GetValuesLessThan(a,med,true);
        List<Float> upperHalf=GetValuesGreaterThan(a,med,true);
        quartiles[0] = this.median(lowerHalf);
        quartiles[1] = this.median(upperHalf);

        return quartiles;
    }
    /**
     * @param a
     * A list of values
     * @return
     * an array with three elements containing medians for the three
     * 1/3 ranges of the data set
     */
    public float[] oneThirdMedian(List<Float> a) throws Exception {
    	float[] returnValue = new float[3];
    	Collections.sort(a);
        
    	if(a.size() < 6){
            throw new Exception("Not enough members in group to calculate oneThirdMedian");
    	}
    	else{
    		// Example: 7 values give ceil(7/3) = 3, so the thirds cover indices [0,3), [3,6) and
    		// [6,7); the last third is cut off at the list size by max_i.
    		int oneThirdRange = (int) Math.ceil(a.size()/3.0); // size of each third
            for(int i = 0;i <= 2;i++)
            {
                //Get the i-th third of the values
                int max_i = ((i+1)*oneThirdRange) <= a.size() ? ((i+1)*oneThirdRange) : a.size();
                List<Float> oneThirdList = new ArrayList<Float>();
                for(int j=i*oneThirdRange;j<max_i;j++)
                {
                    oneThirdList.add(a.get(j));
                }
                returnValue[i] = this.median(oneThirdList);
            }
    	}
        
    	return returnValue;
    }
    public List<Float> GetValuesGreaterThan(List<Float> values, float limit, boolean orEqualTo)  {
        List<Float> modValues = new ArrayList<Float>();
        for (float value: values)
        {
            if ((value > limit) || (value == limit && orEqualTo))
                modValues.add(value);
        }
        return modValues;
    }

    public List<Float> GetValuesLessThan(List<Float> values,float limit, boolean orEqualTo)  {
        List<Float> modValues = new ArrayList<Float>();
        for (float value: values)
        {
            if ((value < limit) || (value == limit && orEqualTo))
                modValues.add(value);
        }
        return modValues;
    }
    
    public float std(List<Float> a){
        float sum = 0;
        float avg = mean(a);
        for (int i = 0; i <= a.size()-1; i++){
            sum = (float)(sum + Math.pow((a.get(i) - avg), 2)) ;
        }
        // This divides by n-1, so it gives the sample standard deviation. A single value gives
        // 0/0, which is NaN.
        return (float)Math.sqrt(sum / (a.size()-1));
        
    }
}
