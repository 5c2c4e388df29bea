package kr.co.cyvaren.Util.Adapter;

import android.content.Context;

/**
 * Photo tiles for reports and machines: ServiceImageAdapter (layout item_service_image, remove
 * button reported through OnItemClickListener, addItem replaces the list) plus a constructor that
 * hides the remove button, e.g. with "remove_none" for a read-only gallery. Callers pass the tile
 * size (one grid cell's width); ServiceImageAdapter makes a tile a quarter of its height, so it gets 4x.
 */
public class ReportImageAdapter extends ServiceImageAdapter {

    public ReportImageAdapter(Context ctx, int height) {
        super(ctx, height * 4);
    }

    public ReportImageAdapter(Context ctx, int height, String type) {
        super(ctx, height * 4, type, null);
    }
}
