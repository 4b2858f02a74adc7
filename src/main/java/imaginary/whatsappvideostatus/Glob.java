/*
 * Holds shared constants for sharing and links plus file helpers. It offers a recursive scan for
 * .mp3 or .mp4 files, a flat listing of one folder's videos, and a formatter for playback times.
 * Paths are built from the external storage root, which is read once when the class loads. Both
 * listing methods return an empty list rather than null for a missing or empty folder.
 */
package imaginary.whatsappvideostatus;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Glob {

    public static  final String sharestring = "Hey, I have found this Amazing Application, It will let you share Daily new Whatsapp status videos:- " ;
    public static String AppFolder = "VideoStatus";
    public static String  package_name = "http://share.example/app";
    /**
     * This is read once at class load time, so later changes to storage are not seen.
     */
    public static String RootPath = Environment.getExternalStorageDirectory().getPath();
    public static String privacy_link="http://developer.example/privacy-policy.html";
    public static String acc_link="https://play.google.com/store/apps/developer?id=Sample+Developer";

    /**
     * The type argument picks the suffix: "music" gives .mp3 and "video" gives .mp4. Any other
     * value matches nothing but still walks every subfolder.
     */
    public static ArrayList<String> getfile(File dir, String type)
    {
        String extension="";
        ArrayList<String> myList = new ArrayList<String>();
        File listFile[] = dir.listFiles();

        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    // Subfolder results are merged before this level sorts, so the outermost
                    // call's sort decides the final order.
                    myList.addAll(getfile(listFile[i], type));
                } else {

                    if("music".equals(type)){
                        extension = ".mp3";
                        if (listFile[i].getName().endsWith(extension)) {
                            String path = listFile[i].toString();
                            myList.add(path);
                        }
                    }else if("video".equals(type)){
                        extension = ".mp4";
                        if (listFile[i].getName().endsWith(extension)) {
                            String path = listFile[i].toString();
                            myList.add(path);
                        }
                    }

                }

            }

            // Sorts the full paths in reverse string order, so /a/b.mp4 comes before /a/a.mp4.
            // This runs only when the folder has entries.
            Collections.sort(myList, Collections.reverseOrder());

        }

        return myList;
    }

    public static ArrayList<String> listAllVideo(String foldername){
        ArrayList<String> allVideos = new ArrayList<String>();
        // Only files directly inside the folder are taken; subfolders are logged and skipped.
        File file = new File(Environment.getExternalStorageDirectory(), "/" + foldername);
        File[] files=file.listFiles();
        if(files != null && files.length > 0) {

            for(int i = 0; i < files.length; i++)
            {

                if(files[i].isFile())
                {
                    System.out.println("File " + files[i].getName());
                    // contains matches .mp4 anywhere in the name, so clip.mp4.part also passes.
                    // Files of 1024 bytes or less are left out.
                    if (files[i].getName().contains(".mp4")) {
                    	if(files[i].length()>1024)
                        allVideos.add(files[i].getPath());
                    }
                }
                else if(files[i].isDirectory())
                {
                    System.out.println("Directory " + files[i].getName());
                }
            }
            // Reverses the order that listFiles returned, and the platform does not define that
            // order, so the result is sorted neither by name nor by date.
            Collections.reverse(allVideos);
        }
        return allVideos;
    }


    /**
     * Formats a time as [h:]mm:ss, with hours shown only when nonzero and never padded. For
     * example, 3725000 ms gives 1 h, 125000 ms left, 2 min and 5 s, so "1:02:05"; 65000 ms gives
     * "01:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String minutesString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to minutes if it is one digit
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutesString + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

}
