package rem

/**
 * The REM service's HTTP answer to a posted report: its status code and body.
 */
data class RemReportMapper(val statusCode: Int, val body: String?)
