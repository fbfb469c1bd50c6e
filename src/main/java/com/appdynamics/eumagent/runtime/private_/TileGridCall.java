/*
 * Describes a grid of tiles as a timed call, serializing width, height, column count and then each
 * tile string, in array order.
 */
package com.appdynamics.eumagent.runtime.private_;

public final class TileGridCall extends TimedCall {

    public int width;
    public int height;
    public String[] tiles;
    public int cols;

    public TileGridCall(String tag, Timing timing, int width, int height, String[] tiles) {
        super(timing, tag);
        this.width = width;
        this.height = height;
        this.tiles = tiles;
        // Column count is always 4 here, whatever the tile array length.
        this.cols = 4;
    }

    @Override
    public final void serialize(EventWriter writer) {
        writer.writeName("width");
        writer.writeNumber(width);
        writer.writeName("height");
        writer.writeNumber(height);
        writer.writeName("cols");
        writer.writeNumber(cols);
        writer.writeName("tiles");
        writer.beginArray();
        for (int i = 0; i < tiles.length; i++)
            writer.writeString(tiles[i]);
        writer.endArray();
    }
}
