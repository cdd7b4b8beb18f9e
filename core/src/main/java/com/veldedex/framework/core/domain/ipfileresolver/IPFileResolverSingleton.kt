/*
 * Lets callers clear every cached URL without holding a resolver. The throwaway instance is
 * enough, because clearing touches only the shared preferences file, never the filename.
 */
package com.veldedex.framework.core.domain.ipfileresolver

/**
 * Singleton para utilizar los métodos de IPFileResolver desde afuera
 * de una instancia y no tener que duplicar el proceso de leer el archivo de texto
 */
object IPFileResolverSingleton {

    /**
     * Método que se usa para limpiar los shared preferences del IPFileResolver
     */
    fun onPaused() {
        IPFileResolver().clearStoredIPs()
    }
}
