package com.fendalio.onymaglow.main;

public class Util {
	/**
	 * 
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 */
	public static String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";
		
		// Convert total duration into time
		   int hours = (int)( milliseconds / (1000 * 60 * 60));
		   // The hours are taken out first, so minutes stay within 0..59. Example: 3725000 ms
		   // gives 1 hour, 2 minutes and 5 seconds.
		   int minutes = (int)(milliseconds % (1000*60*60)) / (1000 * 60);
		   int seconds = (int) ((milliseconds % (1000*60*60)) % (1000 * 60) / 1000);
		   
		   // Add hours if there
		   if(hours > 0){
			   finalTimerString = hours + ":";
		   }
		   
		   // prepending 0 to seconds if it is one digit
		   if(seconds < 10){ 
			   secondsString = "0" + seconds;
		   }else{
			   // Only seconds are zero-padded, so 3725000 ms gives "1:2:05" and 90500 ms gives
			   // "1:30".
			   secondsString = "" + seconds;}
		   
		   finalTimerString = finalTimerString + minutes + ":" + secondsString;
		
		// return timer string
		return finalTimerString;
	}
	
	/**
	 * 
	 * Function to get Progress percentage
	 * @param currentDuration
	 * @param totalDuration
	 * */
	public static int getProgressPercentage(long currentDuration, long totalDuration){
		Double percentage = (double) 0;
		
		// Both values are cut to whole seconds, so a total under 1000 ms divides by zero. That
		// gives NaN (intValue 0) or Infinity (Integer.MAX_VALUE).
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);
		
		// calculating percentage
		percentage =(((double)currentSeconds)/totalSeconds)*100;
		
		// return percentage
		return percentage.intValue();
	}

	/**
	 * 
	 * Function to calculate progress
	 * given the total duration of media and progress percentage
	 * @param progress
	 * @param totalDuration
	 * returns current duration in milliseconds
	 * */
	public static int percentageToPosition(int progress, long totalDuration) {
		
		int currentDuration = 0;
		totalDuration = totalDuration / 1000;
		// Works in whole seconds. For example, 50 with 245900 ms gives 245 s, then 122 s, then
		// 122000 ms.
		currentDuration = (int) ((((double)progress) / 100) * totalDuration);
		
		// return current duration in milliseconds
		return currentDuration * 1000;
	}
}
