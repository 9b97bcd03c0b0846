/*
 * Permission supplier that returns the file attribute built by TempFileCreator.JavaNioCreator.e on
 * each call.
 */
package com.google.common.io;

import java.nio.file.attribute.FileAttribute;

public final class f implements TempFileCreator.JavaNioCreator.PermissionSupplier {
    @Override // com.google.common.io.TempFileCreator.JavaNioCreator.PermissionSupplier
    public final FileAttribute get() {
        return TempFileCreator.JavaNioCreator.e();
    }
}
