package com.valsaro.pr.androidcommon.obfuscation

/** Marker for classes whose field names must survive shrinking (they are serialized by name). */
interface DontObfuscateFields
