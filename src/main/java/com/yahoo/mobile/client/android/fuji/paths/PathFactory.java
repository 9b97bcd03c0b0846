package com.yahoo.mobile.client.android.fuji.paths;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseArray;

import java.util.List;

public abstract class PathFactory {

    /**
     * Cache keyed by requested size; each size builds its path only once and later calls return
     * the same Path object.
     */
    private final SparseArray<Path> mSizeToPath = new SparseArray<>();

    /**
     * Returns a path scaled to the given size.
     */
    public Path getPath(final int size) {
        // Callers share the cached instance, so changing the returned path changes it for every
        // later caller.
        Path path = mSizeToPath.get(size);

        if (path == null) {
            path = createPath();

            // Check the path size against the given size, then scale to fit.
            final Matrix matrix = new Matrix();
            final RectF rectF = getPathReferenceRect();
            // Uses the smaller factor to keep the aspect ratio and fit inside size by size, e.g.
            // size 48 with a 100 by 100 rect gives 0.48.
            float scaleSize = Math.min(size /  rectF.width(), size / rectF.height());

            matrix.setScale(scaleSize, scaleSize);
            path.transform(matrix);
            matrix.reset();
            mSizeToPath.put(size, path);
        }

        return path;
    }

    /**
     * Returns the shape reference rectangle from which the {@link #getPath(int)} is scaled.
     */
    public abstract RectF getPathReferenceRect();

    /**
     * Returns a list of path commands that need to be executed by
     * this PathFactory in order to create the underlying path.
     */
    public abstract List<PathCommand> getPathCommands();

    /**
     * Executes the list of {@link #getPathCommands()} to generate the underlying path.
     */
    private Path createPath() {
        final Path path = new Path();
        final List<PathCommand> commands = getPathCommands();
        final int commandsSize = commands.size();

        // Commands run in list order, since each one continues from where the last one ended.
        for (int i=0; i < commandsSize; i++) {
            commands.get(i).execute(path);
        }

        return path;
    }
}
