/*
 * Abstract source whose accumulators are BufferingAccumulator instances over itself; without an
 * explicit size the buffer size is 32.
 */
package app.future;

public abstract class ChunkedSource extends AbstractSource {
    public ChunkedSource() {
    }

    @Override
    public final buffer.Accumulator withBufferSize(int i) {
        return new BufferingAccumulator(this, i);
    }

    @Override
    public final buffer.Accumulator withDefaultBufferSize() {
        return new BufferingAccumulator(this, 32);
    }
}
