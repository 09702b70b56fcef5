package unnamed;

public class DataBlock
{
  public String name = "";
  
  public int flags;
  public int[] values;
  public int[][] table;
  public int[][] grid;
  
}
