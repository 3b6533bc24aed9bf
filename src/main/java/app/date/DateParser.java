/*
 * Reads the text of the target's date source, parses it with the shared date format, and stores
 * the resulting Date in the target model's date holder.
 */
package app.date;

import java.text.ParseException;
import java.util.Date;

import app.feature.timer.base.Action;

public class DateParser implements Action {
    public final TimerState target;

    public DateParser(TimerState target) {
        this.target = target;
    }

    public void parseAndApply() {
        try {
            Date date = DateFormats.DATE_FORMAT.parse(target.dateSource.getText());
            target.model.dateHolder.setDate(date);
        } catch (ParseException e) {
            // On unparseable text only the stack trace is printed; setDate is skipped, so the held
            // date keeps its previous value.
            e.printStackTrace();
        }
    }
}
