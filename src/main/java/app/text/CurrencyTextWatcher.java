/*
 * Reformats an EditText amount as the user types: onTextChanged notes whether a decimal separator
 * is present and how many zeros end the fraction, and afterTextChanged parses the text, writes it
 * back with grouping, re-appends those zeros and shifts the cursor.
 */
package app.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;

public class CurrencyTextWatcher implements TextWatcher {
   private final EditText editText;
   private final DecimalFormat patternFormat;
   private final DecimalFormat integerFormat;
   private boolean decimalPresent;
   private int zeroCount;

   public CurrencyTextWatcher(EditText editText, String pattern) {
      this.patternFormat = new DecimalFormat(pattern);
      // Keeps the separator after formatting, so typing "12." stays "12." instead of becoming
      // "12".
      this.patternFormat.setDecimalSeparatorAlwaysShown(true);
      this.integerFormat = new DecimalFormat("#,###");
      this.editText = editText;
      this.decimalPresent = false;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   // Counts the trailing zeros after the decimal separator so formatting does not drop them.
   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      String string = s.toString();
      int indexOfDecimal = string.indexOf(String.valueOf(this.patternFormat.getDecimalFormatSymbols().getDecimalSeparator()));
      this.zeroCount = 0;
      if (indexOfDecimal > -1) {
         // A non-zero digit resets the count, so only the final run counts: "12.500" gives 2.
         for (int i = indexOfDecimal + 1; i < s.length(); i++) {
            if (s.charAt(i) == '0') {
               this.zeroCount++;
            } else {
               this.zeroCount = 0;
            }
         }

         this.decimalPresent = true;
      } else {
         this.decimalPresent = false;
      }
   }

   @Override
   public void afterTextChanged(Editable s) {
      // Detached while setText runs so the rewrite does not re-enter this watcher; re-added after
      // the try, even when parsing fails.
      this.editText.removeTextChangedListener(this);

      try {
         if (s != null && !s.toString().isEmpty()) {
            int originalLength = this.editText.getText().length();
            String amount = s.toString()
               .replace(String.valueOf(this.patternFormat.getDecimalFormatSymbols().getGroupingSeparator()), "")
               .replace("$", "");
            // An amount left empty, as from "$", throws ParseException and the text stays as
            // typed.
            Number parsed = this.patternFormat.parse(amount);
            int cursorPosition = this.editText.getSelectionStart();
            int selection;
            if (this.decimalPresent) {
               StringBuilder builder = new StringBuilder();

               while (this.zeroCount-- > 0) {
                  builder.append('0');
               }

               // With pattern "#,###.##" and '.' as decimal separator, "1234.50" parses to 1234.5,
               // formats as "1,234.5" and gets one zero back: "1,234.50".
               this.editText.setText(this.patternFormat.format(parsed) + builder);
            } else {
               this.editText.setText(this.integerFormat.format(parsed));
            }

            cursorPosition += this.editText.getText().length() - originalLength;
            // The cursor moves by the length change, 4 to 5 when "1234" becomes "1,234"; 0 or
            // less, or not below the new length, goes to the end.
            if (cursorPosition > 0 && cursorPosition < this.editText.getText().length()) {
               selection = cursorPosition;
            } else {
               selection = this.editText.getText().length();
            }

            this.editText.setSelection(selection);
         }
      } catch (NumberFormatException | ParseException e) {
         e.printStackTrace();
      }

      this.editText.addTextChangedListener(this);
   }
}
