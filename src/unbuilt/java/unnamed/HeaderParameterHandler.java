/*
 * Binds one method parameter to a request draft, with errors naming the method and the parameter
 * index.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Applies either a {@link HeaderList} parameter (kind 0) or an {@code @Url} parameter to the
 * request, rejecting null values.
 */
public final class HeaderParameterHandler extends CallableUtils {
    public final int kind;
    public final Method method;
    public final int index;

    public HeaderParameterHandler(Method method, int index, int kind) {
        this.kind = kind;
        this.method = method;
        this.index = index;
    }

    @Override
    public void apply(RequestDraft builder, Object value) {
        int i = 0;
        // Kind 0 copies headers; every other kind is treated as the URL parameter.
        switch (kind) {
            case 0: {
                HeaderList headers = (HeaderList) value;
                if (headers == null) {
                    throw CallableUtils.parameterError(method, index, "Headers parameter must not be null.");
                }
                HeadersAccumulator accumulator = builder.headersBuilder;
                accumulator.getClass();
                int size = headers.size();
                // Each name and value pair is added in list order, so an empty list adds nothing.
                for (; i < size; i++) {
                    HeaderUtils.addHeader(accumulator, HeaderUtils.nameAt(headers, i), HeaderUtils.valueAt(headers, i));
                }
                return;
            }
            default:
                if (value == null) {
                    throw CallableUtils.parameterError(method, index, "@Url parameter is null.");
                }
                // Any non-null value is accepted and turned into the relative URL by toString,
                // replacing whatever the draft held before.
                builder.relativeUrl = value.toString();
                return;
        }
    }
}
