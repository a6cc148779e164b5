/*
 * Provides a per-installation identifier. On the first read of id, a random UUID is written to the
 * given file if the file does not exist yet, then the file's contents are read and cached in
 * memory for later reads. Any failure while creating or reading the file is rethrown as a
 * RuntimeException.
 */
package app.core.di

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.UUID

class InstallationId(private val installationFile: File) {
    private var cachedId: String? = null

    val id: String
        get() {
            // Once set, the cached value is returned without touching the file again on this
            // instance.
            if (cachedId == null) {
                try {
                    if (!installationFile.exists()) {
                        writeUuid(installationFile)
                    }
                    cachedId = readFile(installationFile)
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
            return cachedId as String
        }

    @Throws(IOException::class)
    private fun readFile(file: File): String {
        val f = RandomAccessFile(file, "r")
        // The buffer is sized from the file length, so the id is exactly the file's bytes decoded
        // as UTF-8.
        val bytes = ByteArray(f.length().toInt())
        f.readFully(bytes)
        f.close()
        return String(bytes, Charsets.UTF_8)
    }

    private fun writeUuid(file: File) {
        val out: FileOutputStream
        try {
            out = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            throw RuntimeException(e)
        }

        try {
            val id = UUID.randomUUID().toString()
            out.write(id.toByteArray(charset("UTF-8")))
        } catch (e: IOException) {
            throw RuntimeException(e)
        } finally {
            try {
                out.close()
            } catch (e: IOException) {
                // Nothing we can do, so nothing we should do
            }

        }
    }
}
