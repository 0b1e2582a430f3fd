/*
 * Represents one equation of a linear system: an optional subject variable equals constantValue
 * plus a sparse sum of coefficient-times-variable terms held in a RowVariables. Builder methods
 * write coefficients and the constant, then return this for chaining. pickLeavingVariable chooses
 * a pivot, pivot makes that variable the row's subject, and substitute and addRow fold in known
 * values or other rows. Only the SolverCache constructor creates variables, so a row made with the
 * no-argument constructor needs it set before other methods run.
 */
package app.solver;

import java.util.ArrayList;

public class ArrayRow implements LinearSystem.LinearRow {

    /**
     * The row's subject; when null the row reads as 0 = constant + terms.
     */
    public SolverVariable variable=null;
    public float constantValue = 0;
    public RowVariables variables;
    public ArrayList<SolverVariable> elements = new ArrayList<SolverVariable>();
    public boolean isSimple = false;

    public ArrayRow(){

    }

    public ArrayRow(SolverCache cache) {
        variables=new ArrayRowVariables(this,cache);
    }

    @Override
    public String toString() {
        // Builds text such as "x = 5.0 + 2.0 y - z": the first term carries only a leading minus,
        // later terms are joined with + or -, and a coefficient of 1 is printed without its
        // number.
        String s = "";
        s += (variable == null) ? "0" : "" + variable;
        s += " = ";
        boolean addedVariable = false;

        if (constantValue != 0) {
            s += constantValue;
            addedVariable = true;
        }

        int count = variables.getSize();

        for (int i = 0; i < count; i++) {
            SolverVariable v = variables.variableAt(i);

            if (v == null) {
                continue;
            }
            float amount = variables.valueAt(i);
            if (amount == 0) {
                continue;
            }

            String name = v.toString();

            if (!addedVariable) {
                if (amount < 0) {
                    s += "- ";
                    amount*=-1;
                }
            } else {
                if (amount > 0) {
                    s += " + ";
                } else {
                    s += " - ";
                    amount*=-1;
                }
            }

            if (amount == 1) {
                s += name;
            } else {
                s += amount + " " + name;
            }

            addedVariable = true;
        }

        // An empty right-hand side prints as 0.0 so the equation text is never blank.
        if (!addedVariable) {
            s += "0.0";
        }

        return s;
    }

    /**
     * Writes -v1 + v2 + amount*v3 - amount*v4; setValue overwrites, so coefficients already
     * present for these variables are replaced, not summed.
     */
    public final ArrayRow addFourTerms(SolverVariable v1, SolverVariable v2, SolverVariable v3,
                                       SolverVariable v4, float amount) {
        variables.setValue(v1, -1);
        variables.setValue(v2, 1);
        variables.setValue(v3, amount);
        variables.setValue(v4, -amount);
        return this;
    }

    /**
     * Example: margin 3 gives constant 3 with v1 -1, v2 +1, slack +1; margin -3 gives constant 3
     * with v1 +1, v2 -1, slack -1. A zero margin leaves constantValue as it was.
     */
    public final ArrayRow addLowerBound(SolverVariable v1, SolverVariable v2, SolverVariable slack, int margin) {
        boolean negative = false;
        // First construct margin to a positive value
        if (margin != 0) {
            if (margin < 0) {
                margin = -margin;
                negative = true;
            }
            constantValue = margin;
        }
        // The coefficients flip when the margin was negative
        if (!negative) {
            variables.setValue(v1, -1);
            variables.setValue(v2, 1);
            variables.setValue(slack, 1);
        } else {
            variables.setValue(v1, 1);
            variables.setValue(v2, -1);
            variables.setValue(slack, -1);
        }
        return this;
    }

    /**
     * Same as addLowerBound except that the slack takes the opposite sign: margin 3 gives v1 -1,
     * v2 +1, slack -1.
     */
    public final ArrayRow addGreaterBound(SolverVariable v1, SolverVariable v2,
                                          SolverVariable slack, int margin) {
        boolean negative = false;
        // First construct margin to a positive value
        if (margin != 0) {
            if (margin < 0) {
                margin = -margin;
                negative = true;
            }
            constantValue = margin;
        }
        // The coefficients flip when the margin was negative
        if (!negative) {
            variables.setValue(v1, -1);
            variables.setValue(v2, 1);
            variables.setValue(slack, -1);
        } else {
            variables.setValue(v1, 1);
            variables.setValue(v2, -1);
            variables.setValue(slack, 1);
        }
        return this;
    }

    /**
     * Writes 0.5 for both targets and -0.5 for begin and end, while the constant gets the whole
     * negated bias, not half of it.
     */
    public final ArrayRow addCentering(SolverVariable begin, SolverVariable end,
                                       SolverVariable beginTarget, SolverVariable endTarget, float bias) {
        variables.setValue(beginTarget, 0.5f);
        variables.setValue(endTarget, 0.5f);
        variables.setValue(begin, -0.5f);
        variables.setValue(end, -0.5f);
        constantValue = -bias;
        return this;
    }

    @Override
    public SolverVariable getPivotCandidate(boolean[] avoid) {
        return pickLeavingVariable(avoid, null);
    }

    // Picks the variable of type 3 or 4 with the most negative coefficient.
    public final SolverVariable pickLeavingVariable(boolean[] avoid, SolverVariable ignore) {
        // Starting at 0 means only negative coefficients can win; variables flagged in avoid by id
        // and the ignore variable are skipped, ties keep the first found, and the result is null
        // when nothing qualifies.
        float minAmount = 0;
        SolverVariable retVal = null;
        int size = variables.getSize();
        for (int j = 0; j < size; j++) {
            float amount = variables.valueAt(j);
            if (amount < 0) {
                SolverVariable v = variables.variableAt(j);
                if (avoid != null && avoid[v.id]) {
                    continue;
                }
                if (v == ignore) {
                    continue;
                }
                if (v.type == 3 || v.type == 4) {
                    if (amount < minAmount) {
                        minAmount = amount;
                        retVal = v;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Moves the old subject back into the terms at -1, then removes v and divides the row by minus
     * its coefficient. Example: coefficient 2 gives divisor -2, so constant 6 becomes -3 and every
     * other coefficient halves and flips sign. v must hold a nonzero coefficient here, since that
     * coefficient becomes the divisor.
     */
    public final void pivot(SolverVariable v) {
        if (variable != null) {
            variables.setValue(variable, -1);
            variable = null;
        }
        float amount = variables.removeVariable(v, true) * -1;
        variable = v;
        if (amount == 1) {
            return;
        }
        constantValue = constantValue / amount;
        variables.divide(amount);
    }

    /**
     * Adds two fresh error variables of the given strength from system, one named ep at +1 and one
     * named em at -1.
     */
    public final ArrayRow addError(LinearSystem system, int strength){
        variables.setValue(system.createErrorVariable(strength,"ep"),1);
        variables.setValue(system.createErrorVariable(strength,"em"),-1);
        return this;
    }

    /**
     * Acts only once v has a final value: its computedValue times its coefficient moves into the
     * constant and the term is dropped. Example: coefficient 3 and value 4 add 12.
     */
    public final void substitute(SolverVariable v, boolean removeFromDefinition) {
        if (!v.isFinalValue) {
            return;
        }
        float amount = variables.getValue(v);
        constantValue += v.computedValue * amount;
        variables.removeVariable(v, removeFromDefinition);
        if (removeFromDefinition) {
            v.removeFromRow(this);
        }
    }

    /**
     * Replaces row's subject here by row's terms scaled by its coefficient in this row and adds
     * the same multiple of row's constant. Example: coefficient 2 and constant 5 add 10.
     * row.variable must be non-null.
     */
    public void addRow(ArrayRow row, boolean removeFromDefinition) {
        float value = variables.addRow(row, removeFromDefinition);
        constantValue += row.constantValue * value;
        if (removeFromDefinition) {
            row.variable.removeFromRow(this);
        }
    }

    /**
     * Contract for a row's sparse term storage; the index given to valueAt and variableAt is a
     * position in iteration order, and the two calls with the same index describe the same term.
     */
    public interface RowVariables {

        float valueAt(int index);

        void addToRow(SolverVariable variable, float value, boolean removeFromDefinition);

        boolean contains(SolverVariable variable);

        void clear();

        float addRow(ArrayRow row, boolean removeFromDefinition);

        void setValue(SolverVariable variable, float value);

        float getValue(SolverVariable element);

        SolverVariable variableAt(int index);

        void divide(float value);

        /**
         * Returns the coefficient that was removed; pivot uses it as the basis of its divisor.
         */
        float removeVariable(SolverVariable variable, boolean removeFromDefinition);

        void negate();

        int getSize();
    }
}
