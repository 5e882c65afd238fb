/*
 * Empty FileProvider subclass that inherits all of its behaviour unchanged.
 */
package com.jallatec.largetransportapp.base;

import androidx.core.content.FileProvider;

public class fileprovider extends FileProvider {
}
