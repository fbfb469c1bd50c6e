// Stand-in for vectormaster's PathModel (the library is served only by JCenter, not reachable here):
// one named path of a VectorMasterView, whose fill colour the app repaints.
package com.sdsmdg.harjot.vectormaster.models

import android.graphics.Path

class PathModel(val name: String?, val path: Path, var fillColor: Int)
