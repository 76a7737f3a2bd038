package fr.tallatro.rdvsophro;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * ObjectBox's JNI library loads in one class loader only, so io.objectbox (and the FlatBuffers it reads) stays with the JVM's.
 */
public class SophroRunner extends RobolectricTestRunner {
    public SophroRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("io.objectbox")
                .doNotAcquirePackage("com.google.flatbuffers")
                .build();
    }
}
