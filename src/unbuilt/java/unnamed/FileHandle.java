/*
 * Wraps a RandomAccessFile with a reference count so that handing out sources and sinks keeps the
 * file open. A ReentrantLock guards the closed flag and refCount, while the object's own monitor
 * serializes the calls on the file itself. Each operation first checks closed under the lock and
 * throws IllegalStateException if it is set. sourceAt and acquire raise refCount; close marks the
 * handle closed but closes the file only when refCount is zero.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class FileHandle implements Closeable {
   /**
    * When false, flush only warns, and acquire warns and returns null.
    */
   public final boolean readWrite;
   public final ReentrantLock lock;
   public final RandomAccessFile file;
   /**
    * Count of sources and sinks handed out; close leaves the file open while it is nonzero.
    */
   public int refCount;
   public boolean closed;

   public FileHandle(boolean readWrite, RandomAccessFile file) {
      this.readWrite = readWrite;
      this.lock = new ReentrantLock();
      this.file = file;
   }

   public final long size() throws IOException {
      this.lock.lock();

      try {
         if (this.closed) {
            throw new IllegalStateException("closed");
         }
      } finally {
         this.lock.unlock();
      }

      // File access is serialized on this monitor, which is separate from the lock that guards
      // only the flags.
      synchronized(this) {
         return this.file.length();
      }
   }

   @Override
   public final void close() {
      this.lock.lock();

      try {
         if (this.closed) {
            return;
         }

         this.closed = true;

         if (this.refCount != 0) {
            return;
         }
      } finally {
         this.lock.unlock();
      }

      synchronized(this) {
         try {
            this.file.close();
         } catch (IOException e) {
            // rethrow lets the checked IOException escape a method that declares none.
            throw rethrow(e);
         }
      }
   }

   public final void flush() {
      if (!this.readWrite) {
         Diagnostics.warn("file handle is read-only");
      } else {
         this.lock.lock();

         try {
            if (this.closed) {
               throw new IllegalStateException("closed");
            }
         } finally {
            this.lock.unlock();
         }

         synchronized(this) {
            try {
               // sync asks the system to push written data to the storage device.
               this.file.getFD().sync();
            } catch (IOException e) {
               throw rethrow(e);
            }
         }
      }
   }

   public static HandleSink acquire(FileHandle handle) {
      boolean writable = handle.readWrite;
      HandleSink sink = null;
      if (!writable) {
         Diagnostics.warn("file handle is read-only");
      } else {
         ReentrantLock handleLock = handle.lock;
         handleLock.lock();

         try {
            if (handle.closed) {
               throw new IllegalStateException("closed");
            }

            ++handle.refCount;
         } finally {
            handle.lock.unlock();
         }

         sink = new HandleSink(handle);
      }

      return sink;
   }

   public final HandleSource sourceAt(long offset) {
      HandleSource source;
      this.lock.lock();

      try {
         if (this.closed) {
            throw new IllegalStateException("closed");
         }

         ++this.refCount;
         // Raising the count and creating the source under the lock keeps both atomic with the
         // closed check, so close cannot release the file in between.
         source = new HandleSource(this, offset);
      } finally {
         this.lock.unlock();
      }

      return source;
   }

   // throws a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
