package app.time;

import java.util.TimeZone;

public final class TimeFormat {

   public static final TimeZone gmtZone = TimeZone.getTimeZone("GMT");

   // Añade el número rellenado con ceros a la izquierda hasta el ancho indicado
   public static void appendPadded(StringBuilder builder, int value, int width) {
      String padded = Integer.toString(value);
      // Pads only when the value is shorter. For example, 7 with width 2 gives "07", and 123 stays
      // "123".
      for (int length = width - padded.length(); length > 0; length--) {
         builder.append('0');
      }

      builder.append(padded);
   }
}
