package rem

/**
 * Stands for a report that could not be signed, sent or read back.
 */
class REMErrorResponse : RemResponse(success = false)
