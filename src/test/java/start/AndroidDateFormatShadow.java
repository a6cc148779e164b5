package start;

import android.icu.text.DateTimePatternGenerator;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's date patterns under the JVM: Android's SimpleDateFormat reads the stand-alone day of
 * the week 'c' that ICU's best patterns use (e.g. "cccc" for "EEEE"); the JVM's knows it only as 'E'.
 */
@Implements(android.text.format.DateFormat.class)
public class AndroidDateFormatShadow {
    @Implementation
    protected static String getBestDateTimePattern(Locale locale, String skeleton) {
        String pattern = DateTimePatternGenerator.getInstance(locale).getBestPattern(skeleton);
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        for (char c : pattern.toCharArray()) {
            quoted ^= c == '\'';
            out.append(!quoted && c == 'c' ? 'E' : c);
        }
        return out.toString();
    }
}
