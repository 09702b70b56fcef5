/*
 * Plain holder for a name, a tick count, an int array and two int tables.
 */
package unnamed;

public class DataBlock
{
  public String name = "";
  
  public int tick;
  public int[] values;
  public int[][] moves;
  public int[][] fires;
  
}
