package unnamed;

public final class PrimitiveConstant extends ConstantValue {

    public final int kind;

    public PrimitiveConstant(Object value) {
        super(value);
        this.kind = 0;
    }

    public PrimitiveConstant(float value) {
        super(value);
        this.kind = 2;
    }

    public PrimitiveConstant(double value) {
        super(value);
        this.kind = 1;
    }

    @Override
    public final ConstantType getPrimitiveType(ModuleDescriptor module) {
        switch (kind) {
            case 1:
                module.getClass();
                BuiltIns builtInsDouble = module.getBuiltIns();
                builtInsDouble.getClass();
                return builtInsDouble.findPrimitiveClass(PrimitiveKind.DOUBLE);

            case 2:
                module.getClass();
                BuiltIns builtInsFloat = module.getBuiltIns();
                builtInsFloat.getClass();
                return builtInsFloat.findPrimitiveClass(PrimitiveKind.FLOAT);

            default:
                module.getClass();
                BuiltIns builtInsBoolean = module.getBuiltIns();
                builtInsBoolean.getClass();
                return builtInsBoolean.findPrimitiveClass(PrimitiveKind.BOOLEAN);
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1: {
                double v = ((Number) value).doubleValue();
                return v + ".toDouble()";
            }
            case 2: {
                float f = ((Number) value).floatValue();
                // For example, 1.5f prints as 1.5.toFloat().
                return f + ".toFloat()";
            }
            default:
                return super.toString();
        }
    }
}
