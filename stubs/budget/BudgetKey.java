// Stand-in for datatransport's Priority (renamed budget.BudgetKey); the ordinal is the stored value.
package budget;

public enum BudgetKey {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
