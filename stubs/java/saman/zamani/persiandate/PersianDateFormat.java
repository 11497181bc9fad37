package saman.zamani.persiandate;

import java.util.Locale;

/**
 * Stand-in for the Persian (Jalali) date library's PersianDateFormat, which the package registry
 * does not serve. format(date) writes the pattern with these letters replaced: l weekday name,
 * j day, d two-digit day, F month name, Y year, m two-digit month; other characters stay as they
 * are. The default pattern is "l j F Y".
 */
public class PersianDateFormat {
    private final String pattern;

    public PersianDateFormat() {
        this("l j F Y");
    }

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        StringBuilder out = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            switch (c) {
                case 'l':
                    out.append(date.dayName());
                    break;
                case 'j':
                    out.append(date.getShDay());
                    break;
                case 'd':
                    out.append(String.format(Locale.US, "%02d", date.getShDay()));
                    break;
                case 'F':
                    out.append(date.monthName());
                    break;
                case 'Y':
                    out.append(date.getShYear());
                    break;
                case 'm':
                    out.append(String.format(Locale.US, "%02d", date.getShMonth()));
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
}
