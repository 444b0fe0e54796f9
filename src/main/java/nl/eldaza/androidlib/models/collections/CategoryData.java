/*
 * Process-wide cache of Category objects keyed by integer id, reached through a lazily created
 * singleton. Callers fetch or create by id, bulk-insert loaded lists, or search by name; inserting
 * an id already present replaces the stored category.
 */
package nl.eldaza.androidlib.models.collections;

import java.util.ArrayList;
import java.util.HashMap;

import nl.eldaza.androidlib.models.Category;

public class CategoryData {

	private static CategoryData uniqInstance;
	
	private HashMap<Integer, Category> categories;
	
	private CategoryData() {
		categories = new HashMap<Integer, Category>(); 
		
	}
    
	public static synchronized CategoryData getInstance(){
        if(uniqInstance==null)
                uniqInstance=new CategoryData();
        return uniqInstance;
    }
	
	/**
	 * Creating and storing the new Category under the class lock means repeated calls with one id
	 * return one shared instance.
	 */
	public static synchronized Category findOrCreateCategory(Integer id){
		
		if (getInstance().categories.get(id) != null) {
			return getInstance().categories.get(id);
		}
		else {
			Category cat = new Category(id);
			getInstance().categories.put(id, cat);
			return cat;
		}
	}
	
	public ArrayList<Category> getCategories() {
		return new ArrayList<Category>(categories.values()); 
	}
	
	/**
	 * Returns the first name match in HashMap iteration order, which is unspecified, or null when
	 * none matches.
	 */
	public static Category findCategoryWithName(String name) {
		for (Category cat : getInstance().categories.values()) {
			if (cat.getName().equals(name))
				return cat;
		}
		
		return null;
	}
	
	public static void handleCategories(ArrayList<Category> categories) {
		for (Category cat : categories) {
			getInstance().categories.put(cat.getId(), cat);
		}
	}
	
	public static void handleCategory(Category category) {
		getInstance().categories.put(category.getId(), category);
	}
}
