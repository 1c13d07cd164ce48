package com.weltetia.global.bundles.globalscan;

/**
 * Final and empty: declares no fields or methods and cannot be subclassed.
 */
public final class GlobalScanHolder {
}
