package app.solver;

import app.collection.ArrayBackedMap;

import java.util.ArrayList;
import java.util.HashSet;

// Mode 1 holds a dependency graph for sorting; any other mode holds pools and the indexed variable table.
 public final class SolverCache {
   public Pool pool;
   public Object dependencies;
   public Object items;
   public Object sortBuffer;
   /**
    * Outside mode 1, items is a 32-slot SolverVariable array indexed by variable id.
    */
   public SolverCache(int mode) {
     if (mode !=1) {
       pool=new Pool(256,0);
       dependencies=new Pool(256,0);
       sortBuffer=new Pool(256,0);
       items = new SolverVariable[32];
     } else {
       pool=new Pool(10,1);
       dependencies=new ArrayBackedMap<>();
       sortBuffer=new ArrayList<>();
       items=new HashSet<>();
       }
  }
   // Depth-first topological sort; a node met again while still on the path means a cycle.
   public final void visit(Object node, ArrayList sorted, HashSet visited) {
    if (sorted.contains(node)) {
      return;
    }
    if (visited.contains(node)) {
      throw new RuntimeException("This graph contains cyclic dependencies");
    }
    visited.add(node);
    // Needs the ArrayBackedMap of mode 1; any other mode fails this cast.
    ArrayList outgoingNodes = (ArrayList) ((ArrayBackedMap) dependencies)
            .getOrDefault(node, null);
    if (outgoingNodes != null) {
      int connections = outgoingNodes.size();
      for (int i = 0; i < connections; i++) {
        Object targetNode = outgoingNodes.get(i);
        visit(targetNode, sorted, visited);
      }
    }
    // Leaving visited before appending keeps it to the current path, and finished nodes are
    // skipped above. Example: a→b and b→c yield [c, b, a].
    visited.remove(node);
    sorted.add(node);
  }
}
