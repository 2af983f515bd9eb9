/*
 * Static helpers shared by the printer and RFID code: a timestamp string, a copy from HashSet to
 * list, one reused toast, and posting a result string to a handler with code 790005.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

public final class CommonUtils {
    public static String getDateTimeString()
    {
        Calendar calendar = Calendar.getInstance();
        StringBuffer buffer = new StringBuffer();
        // Parts are not zero-padded and the month is shifted from Calendar's 0-based index, so
        // month index 2 prints as 3 and minute 7 prints as 7.
        buffer.append(calendar.get(Calendar.YEAR));
        buffer.append("-").append(calendar.get(Calendar.MONTH) + 1);
        buffer.append("-").append(calendar.get(Calendar.DATE));
        buffer.append(" ").append(calendar.get(Calendar.HOUR_OF_DAY));
        buffer.append(":").append(calendar.get(Calendar.MINUTE));
        buffer.append(":").append(calendar.get(Calendar.SECOND));
        return buffer.toString();
    }
    /**
     * Shared by every call, so a new message replaces the current toast's text instead of
     * stacking; it keeps the Context from the first call.
     */
    public static Toast toast = null;
    public static ArrayList<String> toList(HashSet<String> set)
    {
        ArrayList<String> list = new ArrayList<>();
        if(set != null){
            Iterator<String> iterator = set.iterator();
            // Advances one iterator set.size() times, so the list holds each element once in the
            // set's iteration order; a null set yields an empty list.
            for(int i = 0; i < set.size(); i++)
            {
                list.add(iterator.next());
            }
        }
        return list;
    }
    public static void showToast(final Context context, final String msg)
    {
        if(toast == null)
            toast = Toast.makeText(context, msg,Toast.LENGTH_SHORT);
        else
        {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
    /**
     * handler must be non-null; the string travels in obj under code 790005.
     */
    public static void sendResultMessage(Handler handler, String msg)
    {
        Message message = Message.obtain();
        message.what = 790005;
        message.obj = msg;
        handler.sendMessage(message);
    }
    public static boolean isBlank(String str)
    {
        return str == null || str.trim().equals("");
    }
}
