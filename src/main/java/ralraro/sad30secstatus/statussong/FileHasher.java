/*
 * Computes the MD5 digest of the file at a path and returns it as a lowercase hexadecimal string.
 * It reads the file in 1024-byte chunks and closes the stream on both success and failure.
 */
package ralraro.sad30secstatus.statussong;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

final class FileHasher {
   public static final String hashFile(String path) throws Exception {
      return computeMd5(new File(path));
   }

   private static String computeMd5(File file) throws Exception {
      InputStream stream = new BufferedInputStream(new FileInputStream(file), 1024);
      Throwable failure = null;

      String result;
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         byte[] buffer = new byte[1024];

         int read;
         do {
            read = stream.read(buffer);
            if (read > 0) {
               digest.update(buffer, 0, read);
            }
         } while(read != -1);

         // Signum 1 makes BigInteger treat the digest bytes as a non-negative number, so no minus
         // sign appears.
         result = (new BigInteger(1, digest.digest())).toString(16);
      } catch (Throwable e) {
         failure = e;
         throw e;
      } finally {
         // On failure, any close error is attached as suppressed, so the original exception still
         // propagates.
         if (failure != null) {
            try {
               stream.close();
            } catch (Throwable closeError) {
               failure.addSuppressed(closeError);
            }
         } else {
            stream.close();
         }

      }

      return result;
   }
}
