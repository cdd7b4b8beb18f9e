package com.veldedex.framework.core.domain.ipfileresolver

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import com.veldedex.framework.core.singleton.BaseRxApplication
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader

/**
 * Clase que se utiliza para leer la ip de su respectivo servicio en un archivo
 * de texto y devolver el valor de la ip
 */
class IPFileResolver(private val filename: String = "") {

    /**
     * Método para obtener la ip dado un ID,
     * debe ser el mismo ID que estan en la primer columna del archivo de texto
     */
    fun getIP(id: Int): String {
        val key = generateKey(id)
        // A null here means either no cached entry or no available context; in both cases the file
        // is scanned.
        var ip = getSharedPreferences()?.getString(key, null)
        if (ip == null) {
            ip = resolveIpFromFile(id)

            // no se almacena en shared_Preferences
            // una ip inválida. Solo las válidas
            if (ip != NOT_FOUND_FILE_DEFAULT_IP) {
                getSharedPreferences()?.edit()?.putString(key, ip)?.apply()
            }
        }
        // Example: for id 3 and a file line "3-someurl", the first call returns "someurl" and
        // stores it under "IPFileResolver.url-3". Later calls return it without opening the file.
        return ip
    }

    /**
     * Wipes the whole preferences file, so every id is read from the text file again on its next
     * lookup.
     */
    fun clearStoredIPs() {
        getSharedPreferences()?.edit()?.clear()?.apply()
    }

    private fun generateKey(id: Int) = "$URL_KEY-$id"

    private fun resolveIpFromFile(id: Int): String {
        val externalStorageDir = Environment.getExternalStorageDirectory()
        val ipFile = File(externalStorageDir, filename)
        try {
            BufferedReader(InputStreamReader(FileInputStream(ipFile))).use { ipFileReader ->
                var ipFileLine: String? = ipFileReader.readLine()
                // An id with no line in the file is treated like a missing file.
                var ip = NOT_FOUND_FILE_DEFAULT_IP
                while (ipFileLine != null) {
                    // Only the first "-" separates the id, so a URL may hold more of them.
                    val ipFileRecord = ipFileLine.split("-", limit = 2)
                    // The size check skips lines without a "-", such as blank lines. The id is
                    // compared as a decimal string, so a line starting "03-" does not match id 3.
                    if (ipFileRecord.size > URL_COLUMN && ipFileRecord[ID_COLUMN] == id.toString()) {
                        ip = ipFileRecord[URL_COLUMN]
                        // The first matching line wins; later lines with the same id are ignored.
                        break
                    }
                    ipFileLine = ipFileReader.readLine()
                }
                // Returning from inside use still closes the reader.
                return ip
            }
        } catch (e: FileNotFoundException) {
            // retorna una ip inválida, que será utilizada para generar una
            // excepción
            return NOT_FOUND_FILE_DEFAULT_IP
        }
    }

    /**
     * Returns null when no current context is available, which turns every caching call in this
     * class into a no-op.
     */
    private fun getSharedPreferences(): SharedPreferences? {
        return BaseRxApplication.currentContext
            ?.get()
            ?.getSharedPreferences(
                SHARED_PREFERENCE_KEY,
                Context.MODE_PRIVATE)
    }

    companion object {
        private const val ID_COLUMN = 0
        private const val URL_COLUMN = 1

        private const val SHARED_PREFERENCE_KEY =
            "com.veldedex.framework.core.domain.ipfileresolver.IPFileResolver"
        private const val URL_KEY = "IPFileResolver.url"
        private const val NOT_FOUND_FILE_DEFAULT_IP = "http://0.0.0.0"
        const val NOT_FOUND_FILE_DEFAULT_HOST = "0.0.0.0"
    }
}
