/*
 * Supplies a fixed outline built from cubic segments inside a 100 by 100 reference box, through
 * one shared instance. The base PathFactory replays getPathCommands into a Path the first time a
 * size is requested, scales it using getPathReferenceRect, and caches the result per size.
 */
package com.yahoo.mobile.client.android.fuji.paths;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OrbPathFactory extends PathFactory {

    /**
     * Filled by init in the constructor and handed out only as a read-only view, so callers cannot
     * change the commands later.
     */
    private final ArrayList<PathCommand> pathCommands = new ArrayList<>();

    /**
     * Private, so instances come only from SingletonHolder.
     */
    private OrbPathFactory() {
        init();
    }

    /**
     * The first call initializes SingletonHolder, which builds the instance and its command list
     * at that moment.
     */
    public static OrbPathFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public List<PathCommand> getPathCommands() {
        // Returns an unmodifiable view rather than a copy; PathFactory.createPath walks it by
        // index for each new size.
        return Collections.unmodifiableList(pathCommands);
    }

    /**
     * Starts with a move to (3.795, 72.353) and continues through eighteen cubic commands; the
     * last command's final pair equals that move point, so the outline ends where it began.
     */
    private void init() {
        pathCommands.addAll(Arrays.asList(
                PathCommand.Factory.moveCommand(3.795F, 72.353F),
                PathCommand.Factory.cubicCommand(6.326F, 78.629F, 9.852F, 83.83F, 14.373F, 87.928F),
                PathCommand.Factory.cubicCommand(18.893F, 92.029F, 24.206F, 95.064F, 30.285F, 97.04F),
                PathCommand.Factory.cubicCommand(36.382F, 99.008F, 42.975F, 100.0F, 50.089F, 100.0F),
                PathCommand.Factory.cubicCommand(57.081F, 100.0F, 63.625F, 99.008F, 69.706F, 97.04F),
                PathCommand.Factory.cubicCommand(72.15F, 96.25F, 74.457F, 95.282F, 76.645F, 94.148F),
                PathCommand.Factory.cubicCommand(79.918F, 92.454F, 82.917F, 90.387F, 85.624F, 87.928F),
                PathCommand.Factory.cubicCommand(90.149F, 83.83F, 93.674F, 78.629F, 96.205F, 72.353F),
                PathCommand.Factory.cubicCommand(98.734F, 66.067F, 100.0F, 58.619F, 100.0F, 50.0F),
                PathCommand.Factory.cubicCommand(100.0F, 41.379F, 98.734F, 33.934F, 96.205F, 27.648F),
                PathCommand.Factory.cubicCommand(93.674F, 21.364F, 90.149F, 16.173F, 85.624F, 12.075F),
                PathCommand.Factory.cubicCommand(81.104F, 7.966F, 75.802F, 4.934F, 69.706F, 2.961F),
                PathCommand.Factory.cubicCommand(63.625F, 0.986F, 57.081F, 0.0F, 50.089F, 0.0F),
                PathCommand.Factory.cubicCommand(42.975F, 0.0F, 36.382F, 0.986F, 30.285F, 2.961F),
                PathCommand.Factory.cubicCommand(28.309F, 3.599F, 26.415F, 4.368F, 24.602F, 5.241F),
                PathCommand.Factory.cubicCommand(20.837F, 7.039F, 17.424F, 9.306F, 14.373F, 12.075F),
                PathCommand.Factory.cubicCommand(9.852F, 16.173F, 6.326F, 21.364F, 3.795F, 27.648F),
                PathCommand.Factory.cubicCommand(1.266F, 33.934F, 0.0F, 41.379F, 0.0F, 50.0F),
                PathCommand.Factory.cubicCommand(0.0F, 58.619F, 1.266F, 66.067F, 3.795F, 72.353F)
        ));
    }

    /**
     * The coordinates span 0 to 100 on both axes, so getPath(48) scales by min(48/100, 48/100) =
     * 0.48 and the outline fills a 48 by 48 box.
     */
    @Override
    public RectF getPathReferenceRect() {
        return new RectF(0.0f, 0.0f, 100.0f, 100.0f);
    }

    /**
     * INSTANCE is created when this holder class is initialized, normally triggered by
     * getInstance.
     */
    public static class SingletonHolder {
        static OrbPathFactory INSTANCE = new OrbPathFactory();
    }
}
