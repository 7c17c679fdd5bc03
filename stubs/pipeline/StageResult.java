// Stand-in for a datatransport result type (renamed pipeline.StageResult); only a dead CallbackAdapter branch names it.
package pipeline;

public class StageResult {
}
