/*
 * Stores one ArrayRow's terms, every operation walking the chain from head and stopping after size
 * steps. setValue overwrites a coefficient and addToRow accumulates one. Both insert a missing
 * term after the predecessor found during the walk, reusing a freed slot or doubling all three
 * arrays when none is left. Insertions and removals also adjust the variable's rowUsageCount and
 * its link to row. Ids map back to variables through the SolverVariable array in cache.items,
 * which must cover every id stored here.
 */
package app.solver;

import java.util.Arrays;

// Sparse row storage: ids and coefficients sit in parallel arrays, chained through
// nextIndices in ascending id order; freed slots are marked with an id of -1.
public final class ArrayRowVariables implements ArrayRow.RowVariables {

    /**
     * Count of live terms; each walk also stops after this many steps.
     */
    public int size = 0;
    /**
     * Shared length of the three arrays; doubled when no free slot remains.
     */
    public int capacity = 8;
    public int[] variableIds = new int[capacity];
    public int[] nextIndices= new int[capacity];
    public float[] values =  new float[capacity];
    public final ArrayRow row;
    public final SolverCache cache;
    /**
     * Slot of the first term in the chain, or -1 when the row is empty.
     */
    public int head = -1;
    /**
     * Allocation marker: while full is false the next new term goes to tail + 1; once full it
     * holds the most recently freed slot or the last index.
     */
    public int tail = -1;
    /**
     * Becomes true once appending has reached the end of the arrays, switching allocation from
     * appending to reusing freed slots.
     */
    public boolean full = false;

    public ArrayRowVariables( ArrayRow arrayRow,  SolverCache cache) {
        row=arrayRow;
        this.cache = cache;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final float valueAt(int index) {
        int i = 0;
        int current = head;
        while (current != -1 && i < size) {
            if (i == index) {
                return values[current];
            }
            current = nextIndices[current];
            i++;
        }
        return 0f;
    }

    @Override
    public final void divide(float value) {
        int i = 0;
        int current = head;
        while (current != -1 && i < size) {
            values[current] = values[current] / value;
            current = nextIndices[current];
            i++;
        }
    }

    @Override
    public final void negate() {
        int i = 0;
        int current = head;
        while (current != -1 && i < size) {
            values[current] = -values[current];
            current = nextIndices[current];
            i++;
        }
    }

    @Override
    public final boolean contains(SolverVariable variable) {
        if (head == -1) {
            return false;
        }
        int i = 0;
        int current = head;
        while (current != -1 && i < size) {
            if (variableIds[current] == variable.id) {
                return true;
            }
            current = nextIndices[current];
            i++;
        }
        return false;
    }

    @Override
    public final float addRow(ArrayRow referenceEquation, boolean removeFromDefinition) {
        float value = getValue(referenceEquation.variable);
        removeVariable(referenceEquation.variable, removeFromDefinition);
        ArrayRow.RowVariables variables = referenceEquation.variables;
        int size = variables.getSize();
        for (int i = 0; i < size; i++) {
            SolverVariable v = variables.variableAt(i);
            float amount = variables.getValue(v) * value;
            addToRow(v, amount, removeFromDefinition);
        }
        return value;
    }

    /**
     * Overwrites rather than accumulates; a value of exactly 0 removes the term instead of storing
     * it.
     */
    @Override
    public final void setValue(SolverVariable variable, float value) {
        if (value == 0) {
            removeVariable(variable, true);
            return;
        }
        // An empty chain restarts at slot 0, which cannot hold a live term when head is -1.
        if (head == -1) {
            head = 0;
            values[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.rowUsageCount++;
            variable.addToRow(row);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            return;
        }
        {
            // One pass both updates an existing entry in place, leaving usage counts alone, and
            // records lastIndex, the last slot with a smaller id, which becomes the new node's
            // predecessor.
            int i = 0;
            int current = head;
            int lastIndex = -1;
            while (current != -1 && i < size) {
                if (variableIds[current] == variable.id) {
                    values[current] = value;
                    return;
                }
                if (variableIds[current] < variable.id) {
                    lastIndex = current;
                }
                current = nextIndices[current];
                i++;
            }

            // While appending, the slot after tail; once full, tail only if it holds a freed id,
            // otherwise a value past the end that forces the scan or growth below.
            int availableIndex;
            if (!full) {

                availableIndex = tail + 1;
            } else {
                availableIndex = (variableIds[tail] == -1) ? tail: variableIds.length;
            }


            // Space remains somewhere when size is below the length, so a linear scan takes the
            // first slot marked -1.
            if (availableIndex >= variableIds.length && size < variableIds.length) {

                for (int j = 0; j < variableIds.length; j++) {
                    if (variableIds[j] == -1) {
                        availableIndex = j;
                        break;
                    }
                }

            }
            // No free slot: capacity doubles and the new slot is the old length. Example: length 8
            // gives slot 8 and tail 7, and the later tail++ brings tail to 8.
            if (availableIndex >= variableIds.length) {
                availableIndex = variableIds.length;
                capacity *= 2;
                full = false;
                tail = availableIndex - 1;
                values = Arrays.copyOf(values, capacity);
                variableIds = Arrays.copyOf(variableIds, capacity);
                nextIndices = Arrays.copyOf(nextIndices, capacity);
            }
            variableIds[availableIndex] = variable.id;
            values[availableIndex] = value;
            // Links the new slot after its predecessor, or ahead of head when every stored id is
            // larger. Example: chain 2 -> 7 plus id 5 gives 2 -> 5 -> 7.
            if (lastIndex != -1) {
                nextIndices[availableIndex] = nextIndices[lastIndex];
                nextIndices[lastIndex] = availableIndex;
            } else {
                nextIndices[availableIndex] = head;
                head = availableIndex;
            }

            // Each insertion increments the variable's usage count and registers this row with it;
            // removals reverse both.
            variable.rowUsageCount++;
            variable.addToRow(row);
            size++;
            if (!full) {
                tail++;
            }
            // size reaching the length means no -1 slot remains.
            if (size >= variableIds.length) {
                full = true;
            }
            // Clamps tail so it never indexes past the arrays.
            if (tail >= variableIds.length) {
                full = true;
                tail = variableIds.length - 1;
            }
        }
    }

    /**
     * Adds value to an existing coefficient instead of overwriting it; a new term follows the same
     * slot search and growth as setValue.
     */
    @Override
    public final void addToRow(SolverVariable variable ,float value, boolean removeFromDefinition) {
        // Amounts too close to zero are ignored
        if (!(value > -0.001f && value < 0.001f)) {
            if (head == -1) {
                head = 0;
                values[head] = value;
                variableIds[head] = variable.id;
                nextIndices[head] = -1;
                variable.rowUsageCount++;
                variable.addToRow(row);
                size++;
                if (!full) {
                    tail++;
                    if (tail >= variableIds.length) {
                        full = true;
                        tail = variableIds.length - 1;
                    }
                }
                return;
            }

            {
                int i = 0;
                int current = head;
                int lastIndex = -1;
                while (current != -1 && i < size) {
                    if (variableIds[current] == variable.id) {
                        values[current] += value;
                        // A sum within ±0.001 snaps to 0 and the term is removed. Example: 0.5
                        // plus -0.4995 leaves 0.0005, which is dropped.
                        if (values[current] > -0.001f && values[current] < 0.001f) {
                            values[current] = 0;
                        }
                        if (values[current] == 0) {
                            // lastIndex is the last smaller id, which in the ascending chain is
                            // the node just before this one.
                            if (current == head) {
                                head = nextIndices[current];
                            } else {
                                nextIndices[lastIndex] = nextIndices[current];
                            }
                            if (removeFromDefinition) {
                                variable.removeFromRow(row);
                            }
                            // When full, the freed slot becomes tail so the next insertion reuses
                            // it at once.
                            if (full) {
                                tail = current;
                            }
                            variable.rowUsageCount--;
                            size--;
                            variableIds[current] = -1;
                        }
                        return;
                    }
                    if (variableIds[current] < variable.id) {
                        lastIndex = current;
                    }
                    current = nextIndices[current];
                    i++;
                }

                int availableIndex;
                if (!full) {

                    availableIndex = tail + 1;
                } else {
                    availableIndex = (variableIds[tail] == -1) ? tail: variableIds.length;
                }


                if (availableIndex >= variableIds.length && size < variableIds.length) {

                    for (int j = 0; j < variableIds.length; j++) {
                        if (variableIds[j] == -1) {
                            availableIndex = j;
                            break;
                        }
                    }

                }
                if (availableIndex >= variableIds.length) {
                    availableIndex = variableIds.length;
                    capacity *= 2;
                    full = false;
                    tail = availableIndex - 1;
                    values = Arrays.copyOf(values, capacity);
                    variableIds = Arrays.copyOf(variableIds, capacity);
                    nextIndices = Arrays.copyOf(nextIndices, capacity);
                }
                variableIds[availableIndex] = variable.id;
                values[availableIndex] = value;
                if (lastIndex != -1) {
                    nextIndices[availableIndex] = nextIndices[lastIndex];
                    nextIndices[lastIndex] = availableIndex;
                } else {
                    nextIndices[availableIndex] = head;
                    head = availableIndex;
                }

                variable.rowUsageCount++;
                variable.addToRow(row);
                size++;
                if (!full) {
                    tail++;
                }
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }

        }
    }

    @Override
    public final void clear() {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            SolverVariable v = ((SolverVariable[]) cache.items)[variableIds[current]];
            if (v != null) {
                v.removeFromRow(row);
            }
            current = nextIndices[current];
            i++;
        }
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    @Override
    public final SolverVariable variableAt(int index) {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            if (i == index) {
                return ((SolverVariable[]) cache.items)[variableIds[current]];
            }
            current = nextIndices[current];
            i++;
        }
        return null;
    }

    @Override
    public final float getValue(SolverVariable v) {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            if (variableIds[current] == v.id) {
                return values[current];
            }
            current = nextIndices[current];
            i++;
        }
        return 0f;
    }

    @Override
    public final float removeVariable(SolverVariable variable, boolean removeFromDefinition) {
        if (head == -1) {
            return 0;
        }
        int i = 0;
        int current = head;
        int lastIndex = -1;
        while (current != -1 && i < size) {
            if (variableIds[current] == variable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[lastIndex] = nextIndices[current];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(row);
                }
                variable.rowUsageCount--;
                size--;
                variableIds[current] = -1;
                if (full) {
                    tail = current;
                }
                return values[current];
            }
            lastIndex = current;
            current = nextIndices[current];
            i++;
        }
        return 0f;
    }

    @Override
    public final String toString() {
        int current = head;
        int i = 0;
        String result = "";
        while (current != -1 && i < size) {
            result += " -> ";
            result += values[current] + " : ";
            result += ((SolverVariable[]) cache.items)[variableIds[current]];
            current = nextIndices[current];
            i++;
        }
        return result;
    }
}
