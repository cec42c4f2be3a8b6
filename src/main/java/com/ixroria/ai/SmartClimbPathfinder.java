/*
 * Finds a short climbing route between two block positions with a bounded A* search. Both ends are
 * first snapped to a standable position. Nodes are then expanded from a priority queue ordered by
 * g plus heuristic, and each tries flat, drop and climb moves in the four cardinal directions.
 * gScores, cameFrom and closedSet live only inside one call, so the static methods keep no state
 * between searches. The search stops near the goal, when the queue empties, or after the expansion
 * budget runs out, and the route is rebuilt back from whichever node came closest.
 */
package com.ixroria.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Pathfinder A* sobre una rejilla 3D dispersa para rutas de escalada.
 *
 * Modelo de movimiento:
 *   - Plano:    1 paso horizontal a la misma altura (coste 1).
 *   - Descenso: 1 paso horizontal bajando hasta 2 bloques (coste 1.15 por bloque).
 *   - Subida:   1 paso horizontal subiendo hasta maxClimbHeight bloques. Desde 2 bloques
 *               exige una pared escalable en la columna de destino.
 * Si no se alcanza el objetivo, devuelve la ruta al nodo más cercano encontrado.
 */
public class SmartClimbPathfinder {

    /**
     * Expansion budget. When it runs out, the route to the closest node so far is returned, so a
     * far or unreachable goal yields a partial route rather than an unbounded search.
     */
    private static final int MAX_NODES = 650;
    /**
     * Search box margins: x and z may extend 18 past the start/goal span, and y runs from 6 below
     * the lower end to 16 above the higher end.
     */
    private static final int MAX_HORIZ_RANGE = 18;
    private static final int MAX_VERT_RANGE = 16;

    /** Cuantos bloques hacia abajo puede el zombi bajar en un paso. */
    private static final int MAX_DROP = 2;

    /** Las 4 direcciones cardinales. */
    private static final int[][] CARDINAL_DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    /**
     * Queue entry. fScore orders the queue and gScore is the cost when queued. A position can be
     * queued several times with falling costs, and the older copies are skipped through closedSet.
     */
    private record Node(BlockPos pos, double fScore, double gScore) {}

    /**
     * Returns the steps after the start in walking order. The route ends near the goal or at the
     * closest node found, and the start itself is never included. It is empty when either end
     * cannot be snapped or no node scored better than the start.
     */
    public static List<BlockPos> findClimbRoute(Level level, BlockPos rawStart, BlockPos rawGoal, int maxClimbHeight) {
        BlockPos start = snapToStandable(level, rawStart, 2);
        // The goal may be scanned up to 6 positions down while the start only gets 2, so a goal
        // with no standable spot right at it can still be placed.
        BlockPos goal = snapToStandable(level, rawGoal, 6);
        if (start == null || goal == null) return Collections.emptyList();

        // Example: start x=0 and goal x=10 give minX=-18 and maxX=28.
        int minX = Math.min(start.m_123341_(), goal.m_123341_()) - MAX_HORIZ_RANGE;
        int maxX = Math.max(start.m_123341_(), goal.m_123341_()) + MAX_HORIZ_RANGE;
        int minZ = Math.min(start.m_123343_(), goal.m_123343_()) - MAX_HORIZ_RANGE;
        int maxZ = Math.max(start.m_123343_(), goal.m_123343_()) + MAX_HORIZ_RANGE;
        int minY = Math.min(start.m_123342_(), goal.m_123342_()) - 6;
        int maxY = Math.max(start.m_123342_(), goal.m_123342_()) + MAX_VERT_RANGE;

        PriorityQueue<Node> openSet = new PriorityQueue<>(Comparator.comparingDouble(Node::fScore));
        Map<BlockPos, Double> gScores = new HashMap<>();
        Map<BlockPos, BlockPos> cameFrom = new HashMap<>();
        Set<BlockPos> closedSet = new HashSet<>();

        double startH = heuristic(start, goal);
        openSet.add(new Node(start, startH, 0));
        gScores.put(start, 0.0);

        BlockPos bestNode = start;
        double bestH = startH;

        int expanded = 0;
        while (!openSet.isEmpty() && expanded < MAX_NODES) {
            Node currentNode = openSet.poll();
            BlockPos curr = currentNode.pos();
            if (!closedSet.add(curr)) continue;  // entrada obsoleta ya cerrada

            expanded++;

            double currH = heuristic(curr, goal);
            // Keeps the node with the lowest heuristic, which is the fallback end of the route if
            // the goal is never reached.
            if (currH < bestH) {
                bestH = currH;
                bestNode = curr;
            }

            // Arrival is any node within one block of the goal on every axis, not only the exact
            // goal position.
            if (Math.abs(curr.m_123341_() - goal.m_123341_()) <= 1
                    && Math.abs(curr.m_123343_() - goal.m_123343_()) <= 1
                    && Math.abs(curr.m_123342_() - goal.m_123342_()) <= 1) {
                bestNode = curr;
                break;
            }

            double g = currentNode.gScore();
            int cx = curr.m_123341_(), cy = curr.m_123342_(), cz = curr.m_123343_();

            for (int[] dir : CARDINAL_DIRS) {
                int nx = cx + dir[0], nz = cz + dir[1];
                // Neighbours outside the x/z box are dropped here. y is bounded separately inside
                // the drop and climb loops.
                if (nx < minX || nx > maxX || nz < minZ || nz > maxZ) continue;

                // a) Plano.
                BlockPos flat = new BlockPos(nx, cy, nz);
                if (isStandable(level, flat)) {
                    consider(flat, curr, g + 1.0, goal, gScores, cameFrom, openSet);
                }

                // b) Descenso: borde hasta MAX_DROP bloques más abajo.
                for (int down = 1; down <= MAX_DROP; down++) {
                    // Only the nearest landing is taken. The loop breaks at the first standable
                    // position whose column is open at the current height and one above, so a
                    // 1-block drop hides a 2-block one. Cost is 1.15 per block, e.g. 2.3 for two.
                    int ny = cy - down;
                    if (ny < minY) break;
                    BlockPos lower = new BlockPos(nx, ny, nz);
                    if (isStandable(level, lower)
                            && !blocksMotion(level, new BlockPos(nx, cy, nz))
                            && !blocksMotion(level, new BlockPos(nx, cy + 1, nz))) {
                        consider(lower, curr, g + 1.15 * down, goal, gScores, cameFrom, openSet);
                        break;
                    }
                }

                // c) Subida: de 1 a maxClimbHeight bloques; desde 2 exige pared escalable.
                for (int up = 1; up <= maxClimbHeight; up++) {
                    // Unlike the drop loop, success does not break, so every reachable height up
                    // to maxClimbHeight is offered as its own candidate.
                    int ny = cy + up;
                    if (ny > maxY) break;
                    BlockPos higher = new BlockPos(nx, ny, nz);
                    if (!isStandable(level, higher)) continue;
                    // Checks offsets 2 through up+1 in the column of curr. For example, up=3
                    // checks offsets 2, 3 and 4.
                    if (!hasVerticalClearance(level, curr, up)) continue;

                    // Single-block steps need no wall. Taller ones need hasClimbableWall in the
                    // destination column.
                    if (up >= 2 && !hasClimbableWall(level, nx, cy, nz, up)) continue;

                    // Cost is 1.3 for one block, otherwise 1.2 + 1.15·up. For example, up=2 costs
                    // 3.5 and up=4 costs 5.8, so two 1-block steps (2.6) beat one 2-block climb.
                    double cost = (up == 1) ? 1.3 : (1.2 + (up * 1.15));
                    consider(higher, curr, g + cost, goal, gScores, cameFrom, openSet);
                }
            }
        }

        // An unchanged bestNode means no expanded node scored better than the start, so there is
        // nothing to walk.
        if (bestNode.equals(start)) return Collections.emptyList();

        List<BlockPos> path = new ArrayList<>();
        // Walks cameFrom back from the end node. Stopping at start leaves it out of the list, and
        // the null test ends the walk if the chain has no parent.
        for (BlockPos step = bestNode; step != null && !step.equals(start); step = cameFrom.get(step)) {
            path.add(step);
        }
        Collections.reverse(path);
        return path;
    }

    /**
     * A* relaxation: the candidate is recorded and queued only for a strictly lower cost, so a tie
     * keeps the earlier parent. The superseded queue entry stays and is later skipped by
     * closedSet.
     */
    private static void consider(BlockPos cand, BlockPos curr, double tentativeG, BlockPos goal,
                                 Map<BlockPos, Double> gScores, Map<BlockPos, BlockPos> cameFrom,
                                 PriorityQueue<Node> openSet) {
        Double prevG = gScores.get(cand);
        if (prevG == null || tentativeG < prevG) {
            gScores.put(cand, tentativeG);
            cameFrom.put(cand, curr);
            openSet.add(new Node(cand, tentativeG + heuristic(cand, goal), tentativeG));
        }
    }

    /**
     * Manhattan distance with the vertical term weighted 2.2. For example, dx=3, dz=4 and dy=2
     * give 11.4, so height differences pull the ordering more than horizontal ones.
     */
    private static double heuristic(BlockPos a, BlockPos b) {
        return Math.abs(a.m_123341_() - b.m_123341_())
             + Math.abs(a.m_123343_() - b.m_123343_())
             + (Math.abs(a.m_123342_() - b.m_123342_()) * 2.2);
    }

    /**
     * Tries pos, then pos.m_7494_(), then m_6625_(1..maxDownScan) in order, and returns the first
     * standable one. Returns null if none qualifies.
     */
    private static BlockPos snapToStandable(Level level, BlockPos pos, int maxDownScan) {
        if (isStandable(level, pos)) return pos;
        if (isStandable(level, pos.m_7494_())) return pos.m_7494_();

        for (int i = 1; i <= maxDownScan; i++) {
            BlockPos below = pos.m_6625_(i);
            if (isStandable(level, below)) return below;
        }
        return null;
    }

    /**
     * Needs a loaded position where pos.m_7495_() blocks motion while pos and pos.m_7494_() are
     * both open.
     */
    public static boolean isStandable(Level level, BlockPos pos) {
        if (!level.m_46749_(pos)) return false;
        return blocksMotion(level, pos.m_7495_()) && !blocksMotion(level, pos) && !blocksMotion(level, pos.m_7494_());
    }

    /**
     * Returns false at the first blocking position. A climbHeight of 0 or less checks nothing and
     * returns true.
     */
    public static boolean hasVerticalClearance(Level level, BlockPos base, int climbHeight) {
        for (int k = 2; k <= climbHeight + 1; k++) {
            if (blocksMotion(level, base.m_6630_(k))) return false;
        }
        return true;
    }

    /**
     * La columna (wallX, wallZ) es escalable si el bloque justo bajo el destino
     * (baseY + climbHeight - 1) es sólido y también lo es alguno de los dos bloques
     * inferiores (baseY o baseY + 1) donde agarrarse.
     */
    public static boolean hasClimbableWall(Level level, int wallX, int baseY, int wallZ, int climbHeight) {
        // Example: climbHeight=3 from baseY=64 needs y=66 solid plus y=64 or y=65. With
        // climbHeight=2 the top edge is baseY+1, the same block as midSolid.
        boolean lowerSolid = blocksMotion(level, new BlockPos(wallX, baseY, wallZ));
        boolean midSolid = blocksMotion(level, new BlockPos(wallX, baseY + 1, wallZ));
        boolean topEdgeSolid = blocksMotion(level, new BlockPos(wallX, baseY + climbHeight - 1, wallZ));
        return topEdgeSolid && (lowerSolid || midSolid);
    }

    public static boolean blocksMotion(Level level, BlockPos pos) {
        // Unloaded positions count as blocking, so moves never pass through them. isStandable also
        // rejects them on its own check.
        if (!level.m_46749_(pos)) return true;
        return level.m_8055_(pos).m_280555_();
    }
}
