package com.veldedex.framework.core.domain.ipfileresolver

/**
 * Clase utilizada para mandar una excepción cuando no se encuentra el archivo
 * de texto a modo de network exception
 */
class IPFileResolverHttpException(val filename: String) : Exception()
